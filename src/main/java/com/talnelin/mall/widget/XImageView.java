/*
 * Extends ImageView to show a picture fetched by URL, either as the image or as the background,
 * with optional circular or rounded-corner clipping and a height derived from the width. Layout
 * attributes read in the constructor set the initial flags, and the setters change them before a
 * load. Each URL setter records the target in mTask and ends in a display call on
 * MallApp.sFinalBitmap that passes this view as both target and listener. The loader callbacks
 * then clear the target on start, save the bitmap size for onMeasure on completion, and arm
 * tap-to-retry on failure, which reloads mUrl through onClick.
 */
package com.talnelin.mall.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talnelin.mall.MallApp;
import com.talnelin.mall.R;

import net.tsz.afinal.core.ImageLoadingListener;

@SuppressLint("DefaultLocale")
public class XImageView extends ImageView implements ImageLoadingListener, View.OnClickListener {

    /**
     * Values stored in mTask; they decide whether the loader callbacks and a retry act on the
     * image or on the background.
     */
    private final int TASK_IMAGE = 1;
    private final int TASK_BACKGROUND = 2;

    public XImageView(Context context) {
        this(context, null);
    }

    public XImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read after the field initializers have run, so each value here replaces that
     * field's default; an attribute missing from the layout yields the second argument of its get
     * call.
     */
    public XImageView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XImageView);
        isZoom = a.getBoolean(1, false);
        isAnimation = a.getBoolean(11, true);
        isRound = a.getBoolean(2, false);
        isRoundCorner = a.getBoolean(3, false);
        isShowImage = a.getBoolean(4, true);
        mRoundColor = a.getColor(5, 0xff000000);

        radii = a.getFloat(6, 0f);
        radiiTopLeft = a.getFloat(7, 0f);
        radiiTopRight = a.getFloat(8, 0f);
        radiiBottomLeft = a.getFloat(9, 0f);
        radiiBottomRight = a.getFloat(10, 0f);
        mZoomSize = a.getFloat(0, 0);

        a.recycle();

        // A nonzero uniform radius overrides all four per-corner values and turns corner clipping
        // on, even when the corner flag was false.
        if (radii != 0) {
            radiiTopLeft = radiiTopRight = radiiBottomLeft = radiiBottomRight = radii;
            isRoundCorner = true;
        }

        if (isZoom && getDrawable() != null) {
            setImageDrawable(getDrawable());
        }
        if (isRound || isRoundCorner) {
            invalidate();
        }
        // With image display off, the drawable inflated from the layout is cleared through the
        // parent class.
        if (!isShowImage) {
            super.setImageDrawable(null);
        }

    }

    @Deprecated
    public void setRound(boolean round) {
        isRound = round;
    }

    @Deprecated
    public void setRoundColor(int roundColor) {
        this.mRoundColor = roundColor;
    }

    /**
     * Like the other shape setters, this only stores state and does not call invalidate, so the
     * new shape appears on the next draw.
     */
    public void setRound(boolean round, int roundColor) {
        isRound = round;
        mRoundColor = roundColor;
    }

    public void setRoundCorner(boolean roundCorner) {
        isRoundCorner = roundCorner;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {

        final float h = getHeight();
        final float w = getWidth();

        final float x = w / 2;
        final float y = h / 2;
        // The clip is set before super.onDraw so the image is painted only inside the shape; a
        // 300x200 view gives center (150,100) and radius 100, the smaller half-size.
        if (isRound) {
            Path clipPath = new Path();
            clipPath.addCircle(x, y, Math.min(x, y), Path.Direction.CW);
            canvas.clipPath(clipPath);
        } else if (isRoundCorner) {
            try {
                Path clipPath = new Path();
                // For example, radiiTopLeft 20 on a 200-by-100 view gives topLeft 20 * 100 / 200 =
                // 10, so that corner is an ellipse 20 wide and 10 tall.
                RectF rect = new RectF(0, 0, (int) w, (int) h);
                // vertical corner radii follow the view's aspect ratio
                float topLeft =   radiiTopLeft*1f/w*h;
                float topRight =  radiiTopRight*1f/w*h;
                float bottomRight =   radiiBottomRight*1f/w*h;
                float bottomLeft =  radiiBottomLeft*1f/w*h;
                // addRoundRect takes four (x, y) radius pairs in the order top-left, top-right,
                // bottom-right, bottom-left, which is why bottom-right comes before bottom-left
                // here.
                clipPath.addRoundRect(rect, new float[]{radiiTopLeft, topLeft, radiiTopRight,topRight , radiiBottomRight,bottomRight , radiiBottomLeft,bottomLeft }, Path.Direction.CW);
                canvas.clipPath(clipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDraw(canvas);

        // The circular clip set above is still in effect, so only the inner half of this 10-pixel
        // ring shows on top of the image.
        if (isRound) {
            Paint p = new Paint();
            p.setColor(mRoundColor);
            p.setAntiAlias(true); // 设置画笔为抗锯齿
            p.setStyle(Paint.Style.STROKE); // 设置空心
            p.setStrokeWidth(10);
            canvas.drawCircle(x, y, Math.min(x, y), p);
        }
    }

    public void setAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    private boolean isAnimation = true;

    /**
     * Last URL handed to a load; onClick reloads it after a failure.
     */
    private String mUrl;

    /**
     * Pixel size of the most recently loaded bitmap, zero until a load completes; onMeasure uses
     * both for the zoom height.
     */
    private int mImageWidth, mImageHeight;

    /**
     * Target of the current load: TASK_IMAGE, TASK_BACKGROUND, or 0 before any setter has run; the
     * callbacks treat anything but TASK_IMAGE as the background.
     */
    private int mTask = 0;

    public void setImageURL(String imageUrl) {
        setImageURL(imageUrl, isZoom);
    }

    public void setImageURL8(String imageUrl) {
        setImageURL8(imageUrl, isZoom);
    }

    /**
     * Unlike the other image setters this leaves mTask unchanged, so the callbacks follow
     * whichever target was chosen last, or the background when none was.
     */
    public void setImageURL8(String imageUrl, boolean isZoom) {
        this.isZoom = isZoom;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        loadImage(imageUrl);
    }

    public void setImageURL(String imageUrl, boolean isZoom) {
        setImageURL(imageUrl, isZoom, true);
    }

    /**
     * This form keeps the view's current isShowImage, so loadImage writes the same value back.
     */
    public void setImageURL(String imageUrl, boolean isZoom, @Deprecated boolean isCacheInMemory) {
        mTask = TASK_IMAGE;
        loadImage(imageUrl, isZoom, isCacheInMemory, isShowImage);
    }

    public void setImageURL(String imageUrl, boolean isZoom, @Deprecated boolean isCacheInMemory, boolean isShowImage) {
        mTask = TASK_IMAGE;
        loadImage(imageUrl, isZoom, isCacheInMemory, isShowImage);
    }

    public void setBackgroundURL(String imageUrl) {
        setBackgroundURL(imageUrl, isZoom);
    }

    public void setBackgroundURL2(String imageUrl) {
        setBackgroundURL2(imageUrl, isZoom);
    }

    public void setBlogBackgroundURL(String imageUrl) {
        setBlogBackgroundURL(imageUrl, isZoom);
    }

    public void setBackgroundURL(String imageUrl, boolean isZoom) {
        setBackgroundURL(imageUrl, isZoom, true);
    }

    public void setBackgroundURL2(String imageUrl, boolean isZoom) {
        setBackgroundURL2(imageUrl, isZoom, true);
    }

    public void setBlogBackgroundURL(String imageUrl, boolean isZoom) {
        setBlogBackgroundURL(imageUrl, isZoom, true);
    }

    public void setBackgroundURL(String imageUrl, boolean isZoom, @Deprecated boolean isCacheInMemory) {
        mTask = TASK_BACKGROUND;
        loadImage(imageUrl, isZoom, isCacheInMemory, isShowImage);
    }

    public void setBackgroundURL2(String imageUrl, boolean isZoom, @Deprecated boolean isCacheInMemory) {
        mTask = TASK_BACKGROUND;
        loadImage2(imageUrl, isZoom, isCacheInMemory, isShowImage);
    }

    public void setBlogBackgroundURL(String imageUrl, boolean isZoom, @Deprecated boolean isCacheInMemory) {
        mTask = TASK_BACKGROUND;
        loadBlogImage(imageUrl, isZoom, isCacheInMemory, isShowImage);
    }

    public void setBackgroundURL(String imageUrl, boolean isZoom, boolean isCacheInMemory, boolean isShowImage) {
        mTask = TASK_BACKGROUND;
        loadImage(imageUrl, isZoom, isCacheInMemory, isShowImage);
    }

    private boolean isZoom = false;
    private boolean isRound = false;
    private boolean isRoundCorner;
    private int mRoundColor = 0xff000000;
    private boolean isShowImage = true;
    private float radii;
    private float radiiTopLeft;
    private float radiiTopRight;
    private float radiiBottomLeft;
    private float radiiBottomRight;
    private float mZoomSize = 0;

    /**
     * The zoom and show flags are stored on the view before the load starts, so onMeasure and
     * later short-form calls use them.
     */
    private void loadImage(String imageUrl, boolean isZoom, boolean isCacheInMemory, boolean isShowImage) {
        this.isZoom = isZoom;
        this.isShowImage = isShowImage;
        loadImage(imageUrl);
    }

    private void loadImage2(String imageUrl, boolean isZoom, boolean isCacheInMemory, boolean isShowImage) {
        this.isZoom = isZoom;
        this.isShowImage = isShowImage;
        loadImage2(imageUrl);
    }

    private void loadBlogImage(String imageUrl, boolean isZoom, boolean isCacheInMemory, boolean isShowImage) {
        this.isZoom = isZoom;
        this.isShowImage = isShowImage;
        loadBlogImage(imageUrl);
    }

    private void loadImage2(String imageUrl) {
        mUrl = imageUrl;
        MallApp.sFinalBitmap.display(this, mUrl, this);
    }

    /**
     * mUrl is set before the display call so onClick can reload the same address after a failure.
     */
    private void loadImage(String imageUrl) {
        if (imageUrl != null && imageUrl.toLowerCase().startsWith("http://")) {
        }
        mUrl = imageUrl;
        MallApp.sFinalBitmap.display(this, mUrl, this);
    }

    private void loadBlogImage(String imageUrl) {
        if (imageUrl != null && imageUrl.toLowerCase().startsWith("http://")) {
        }
        mUrl = imageUrl;
        MallApp.sFinalBitmap.display(this, mUrl, this);
    }

    /**
     * Puts a BitmapDrawable with no bitmap into the chosen slot, which drops the old picture while
     * the new one loads.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (mTask == TASK_IMAGE) {
            super.setImageDrawable(new BitmapDrawable(getResources()));
        } else {
            super.setBackgroundDrawable(new BitmapDrawable(getResources()));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
        if (mTask == TASK_IMAGE) {
        }
        // tap to retry the load, unless a listener is set or the view lives in a list
        if (mOnClickListener == null && !(this.getParent() instanceof AdapterView<?>)) {
            // After this, mOnClickListener is this view, so later failures do not set it again; a
            // listener a caller sets afterwards replaces the retry.
            setOnClickListener(this);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
        // Only the size is kept here; onMeasure reads it on the next measure pass.
        if (loadedImage != null) {
            mImageWidth = loadedImage.getWidth();
            mImageHeight = loadedImage.getHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Used when no bitmap size is known or zoom is off: a nonzero mZoomSize makes the height a
        // multiple of the offered width (width 400 and 0.5 give 400x200), otherwise ImageView
        // measures as usual.
        if (mImageWidth == 0 || mImageHeight == 0 || !isZoom) {
            if (mZoomSize != 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = (int) (width * mZoomSize);

                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            // Zoom with a known bitmap keeps its aspect ratio at the offered width; an 800x600
            // bitmap at width 400 gives 600 * 400 / 800 = 300. The zero checks above keep
            // mImageWidth from being zero here.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (mImageHeight * (float) width / mImageWidth);

            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // With no layout params set yet, a new MATCH_PARENT pair is returned instead of null; it
        // is not stored on the view, so each such call builds a fresh one.
        ViewGroup.LayoutParams lp = super.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return lp;
    }

    /**
     * Last listener passed to setOnClickListener, including this view once retry has been armed.
     */
    private OnClickListener mOnClickListener;

    @Override
    public void onClick(View v) {
        // Retries mUrl with the current zoom flag in the slot chosen by mTask; a background retry
        // always goes through setBackgroundURL, even when setBackgroundURL2 or the blog variant
        // started the load.
        if (mTask == TASK_IMAGE) {
            setImageURL(mUrl, isZoom);
        } else {
            setBackgroundURL(mUrl, isZoom);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        mOnClickListener = l;
    }
}
