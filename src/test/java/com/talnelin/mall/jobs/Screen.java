/*
 * Test helpers that walk an Android view tree depth first and skip any view that is not VISIBLE,
 * along with everything under it. find returns the first TextView whose characters equal the given
 * text. tap uses find, then climbs to the nearest ancestor that has a click listener and clicks
 * it. unbroken counts matching views whose laid-out line count equals the text's own line count.
 * shownPage searches fragment managers recursively for a visible fragment of a given class. texts
 * gathers every visible text into one string for failure messages.
 */
package com.talnelin.mall.jobs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Reading what a screen shows, and tapping a text on it (logging in is JobSupport.logIn). */
final class Screen {
    /** Taps the first visible view showing text, or its nearest clickable ancestor. */
    static void tap(View root, String text) {
        View v = find(root, text);
        // The message lists every visible text via texts(root), so a failing test shows what was
        // on the screen instead of only what was missing.
        if (v == null) throw new AssertionError("not shown: " + text + " in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against any CharSequence character by character, so styled or
        // spanned text matches without converting it to a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many shown views show the text with no line broken (a view laid out too narrow breaks them; NATIVE graphics). */
    static int unbroken(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return 0;
        int n = 0;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            android.text.Layout layout = ((TextView) view).getLayout();
            // getLayout is null until the view has been laid out, so such views count as zero. For
            // "a\nb", split gives 2 parts, so the view counts only if it has exactly 2 lines;
            // wrapping to 3 lines excludes it. split drops trailing empty parts, so "a\n" expects
            // 1 line.
            if (layout != null && layout.getLineCount() == text.split("\n").length) n++;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += unbroken(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    /** The shown page of that class: a fragment not hidden, and in a pager its current page, as are its parents. */
    static <T extends Fragment> T shownPage(FragmentManager fm, Class<T> type) {
        if (fm.getFragments() == null) return null;   // none added yet
        for (Fragment f : fm.getFragments()) {
            // A fragment whose visible hint is false, such as an off-screen pager page, is skipped
            // together with its children. The fragment is checked before its children, so the
            // first match in add order wins.
            if (f == null || f.isHidden() || !f.getUserVisibleHint()) continue;
            if (type.isInstance(f)) return type.cast(f);
            T inside = shownPage(f.getChildFragmentManager(), type);
            if (inside != null) return inside;
        }
        return null;
    }

    /** The visible texts under a view, each followed by '|'. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out so the output does not fill with bare '|' separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
