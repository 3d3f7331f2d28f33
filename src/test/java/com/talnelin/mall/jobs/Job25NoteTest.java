/*
 * Opens a note through its URL and waits for the vote count 0 and the note body with its goods.
 * Clicking the vote view must raise the count to 1 and must add the note to the user's liked notes
 * in the server's store.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talnelin.mall.NoteActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.utils.UrlJumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Job25NoteTest extends JobSupport {

    @Test
    public void aNoteLinkOpensTheNoteAndALikeIsCountedOnTheServer() {
        UserSteps.logIn();
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        UrlJumpUtils.urlJump(card, server.base() + "/web/note/1");
        NoteActivity note = UserSteps.next(card, NoteActivity.class);
        // The count comes from the server's reply and starts at "0" for this user.
        waitFor(() -> "0".equals(text(note, R.id.voteView)));
        waitFor(() -> Screen.texts(note.getWindow().getDecorView()).contains("入门蓝牙耳机挑选指南。|¥99.00|")); // the body and its goods

        note.findViewById(R.id.voteView).performClick();
        // The test waits for the count to change before it checks the store, so the like request
        // has been answered by then.
        waitFor(() -> "1".equals(text(note, R.id.voteView)));
        assertTrue(server.getStore().user(UserSteps.MOBILE).likedNotes.contains("1"));
        assertEquals("1", text(note, R.id.voteView));
    }
}
