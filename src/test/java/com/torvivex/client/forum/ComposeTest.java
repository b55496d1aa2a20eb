/*
 * Drives the new-thread screen, opened from a board's "write" button, through AppHost against a
 * fresh StubServer made in setUp. The tests cover sending a thread, the screen's own empty-field
 * checks, a picked, rotated and described picture, the picker and composer surviving being
 * rebuilt, voice input and a chosen place. Each test except
 * thePicturePickerKeepsItsPickAfterItsProcessEnds checks the post the server stored, read through
 * lastThread. Screens that return a result are chained by hand with ForumScreens.returnResult, in
 * the order the screens close. The server starts with five threads, so one sent thread makes six.
 */
package com.torvivex.client.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvivex.client.AppHost;
import com.torvivex.client.activity.PicSelectActivity;
import com.torvivex.client.activity.PostMsgActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.HomeChildren;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import stubserver.StartUpApi;
import stubserver.StubServer;

/** Compose jobs from a board's "write" button: post a thread, pictures, voice, place. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeTest {

    /**
     * Replaced in every setUp, so each test sees only its own threads and uploads.
     */
    private StubServer server;
    /**
     * Set by composer and used after sending to pull the board's list down.
     */
    private Activity board;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so a server exists before any screen is opened.
        server = AppHost.server();
    }

    /** Logs in, opens the board from the boards tab and taps its "write" button. */
    private Activity composer(String boardTitle) {
        // Logs in first, so the board and the new-thread screen open as alice, whose uid "1" the
        // tests check as authorid.
        AppHost.login("alice", "secret1");
        board = ForumScreens.openBoard(ForumScreens.boardsTab(), boardTitle);
        board.findViewById(R.id.post_list_write_post).performClick();
        return AppHost.follow("the new-thread screen");
    }

    private JsonObject lastThread() {
        // Assumes the server appends new threads, so the last entry is the one just sent.
        List<JsonObject> threads = server.forum.threads;
        return threads.get(threads.size() - 1);
    }

    /** A thread written in the app, with a thread type chosen in the board picker, reaches
     *  the server in its board, opens, and shows in the board's list after a pull. */
    @Test
    public void postNewThread() {
        Activity post = composer("Chat");
        ((EditText) post.findViewById(R.id.post_title_et)).setText("Holiday hours");
        ((EditText) post.findViewById(R.id.post_content_et)).setText("Closed on Monday.");
        post.findViewById(R.id.post_theme_layout).performClick();
        ListView picker = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks every row titled "Questions", so if there were duplicates, the last one clicked
        // would win.
        for (int i = 0; i < picker.getAdapter().getCount(); i++) {
            if ("Questions".equals(((HomeChildren) picker.getAdapter().getItem(i)).getTitle())) {
                picker.performItemClick(null, i, i);
            }
        }
        assertEquals("General>Chat>Questions",
                ((TextView) post.findViewById(R.id.post_theme_tv)).getText().toString());
        // Drops the start intent that is already pending, so the nextStarted read after sending
        // returns the send's thread detail.
        AppHost.nextStarted();
        post.findViewById(R.id.post_send_tv).performClick();
        // Six threads means the five seeded ones plus this one.
        AppHost.waitFor("the thread on the server", () -> server.forum.threads.size() == 6);

        JsonObject thread = lastThread();
        assertEquals("2", thread.get("fid").getAsString());
        // The chosen type reaches the server as typeid "6", in board fid "2".
        assertEquals("6", thread.get("typeid").getAsString());
        assertEquals("1", thread.get("authorid").getAsString());
        String body = server.forum.posts(thread.get("tid").getAsString()).get(0).get("message").getAsString();
        // The app appends a blank line and a small-size signature to the body before sending it.
        assertEquals("Closed on Monday.\n\n[size=1]Sent from the Torvivex app[/size]", body);
        AppHost.waitFor("the sent toast", () -> ShadowToast.showedToast(post.getString(R.string.send_success)));
        Intent opened = AppHost.nextStarted();
        assertEquals(ThreadDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(thread.get("tid").getAsString(), opened.getStringExtra("tid"));

        post.findViewById(R.id.post_back).performClick();
        assertTrue(post.isFinishing());
        // Back closes the composer. Only a pull on the board's list shows the new thread, so the
        // list is not refreshed by itself.
        ForumScreens.pullDown(board.findViewById(R.id.posts_listview));
        AppHost.waitFor("the new thread in the list", () -> AppHost.texts(board).contains("Holiday hours"));
    }

    /** The screen's own checks: an empty title, then an empty body, send nothing. */
    @Test
    public void emptyTitleOrBodyIsNotSent() {
        Activity post = composer("News");
        post.findViewById(R.id.post_send_tv).performClick();
        assertEquals(post.getString(R.string.subject_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.post_title_et)).setText("Only a title");
        post.findViewById(R.id.post_send_tv).performClick();
        assertEquals(post.getString(R.string.message_hint), ShadowToast.getTextOfLatestToast());
        // Runs AppHost for 300 so a send would have time to arrive, then checks that the server
        // still holds only five threads.
        AppHost.run(300);
        assertEquals(5, server.forum.threads.size());
    }

    /** A picture picked from an album, rotated and described is uploaded and referenced by
     *  the post, its description under it. */
    @Test
    public void pickedRotatedDescribedPictureIsUploaded() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Two pictures, 90 by 60 and 60 by 30, in separate folders, so the albums list shows the
        // Trips album with one picture.
        picture(new File(storage, "DCIM/Camera/beach.png"), 90, 60);
        picture(new File(storage, "Pictures/Trips/hill.png"), 60, 30);
        // Registers MediaIndex under the "media" authority that MediaStore uses, so the picker's
        // queries list the files written above.
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        Activity post = composer("Travel");

        GridView grid = post.findViewById(R.id.post_add_pic_gallery);
        // A single child means only the add tile is shown before any picture is picked.
        AppHost.waitFor("the add tile", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.pic_img).performClick();
        Activity pick = AppHost.follow("the picture picker");
        pick.findViewById(R.id.send).performClick();
        Activity albums = AppHost.follow("the albums");
        ListView albumList = albums.findViewById(R.id.picfiles_list);
        AppHost.waitFor("the albums", () -> albumList.getChildCount() > 1);
        // Picking the Trips album and handing the result back to the picker makes it list that
        // album's pictures.
        ForumScreens.clickRow(albumList, "Trips(1)");
        ForumScreens.returnResult(albums, pick);
        GridView pictures = pick.findViewById(R.id.grid_view);
        // Child 1 must be hill.png; the grid's other child stays unpicked.
        AppHost.waitFor("the album's pictures", () -> pictures.getChildCount() == 2 && pictures.getAdapter().getCount() == 2
                && pictures.getAdapter().getItem(1).toString().contains("Trips/hill.png"));
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        pick.findViewById(R.id.count).performClick();

        Activity edit = AppHost.follow("the picture editor");
        // hill.png is 60 by 30, so the editor shows a width-by-height ratio of 2. After a quarter
        // turn, the ratio is 0.5.
        AppHost.waitFor("the picture", () -> shape(edit) > 1);
        edit.findViewById(R.id.right_rotate).performClick();
        AppHost.waitFor("the turned picture", () -> shape(edit) < 1);
        edit.findViewById(R.id.text_description).performClick();
        Activity describe = AppHost.follow("the description screen");
        ((EditText) describe.findViewById(R.id.message)).setText("View from the hill");
        describe.findViewById(R.id.complete).performClick();
        // Results go back one screen at a time, from description to editor to picker to composer.
        // A skipped step would lose the picture or its text.
        ForumScreens.returnResult(describe, edit);
        edit.findViewById(R.id.complete).performClick();
        ForumScreens.returnResult(edit, pick);
        ForumScreens.returnResult(pick, post);
        // Two children means the picked picture plus the add tile.
        AppHost.waitFor("the picked picture", () -> grid.getChildCount() == 2);

        ((EditText) post.findViewById(R.id.post_title_et)).setText("Hill walk");
        ((EditText) post.findViewById(R.id.post_content_et)).setText("Great views.");
        post.findViewById(R.id.post_send_tv).performClick();
        AppHost.waitFor("the thread on the server", () -> server.forum.threads.size() == 6);
        String body = server.forum.posts(lastThread().get("tid").getAsString()).get(0).get("message").getAsString();
        // The body is expected to be the text, then an img tag with a URL ending in
        // /static/upload/..., then the description. Group 2 is the upload key that the server
        // stores files under.
        Matcher img = Pattern.compile("^Great views\\.\n\\[img\\](.*/static/(upload/.*))\\[/img\\]\nView from the hill\n")
                .matcher(body);
        assertTrue(body, img.find());
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(server.startUp.files.get(img.group(2))));
        // The landscape picture went up upright after the quarter turn.
        assertEquals(2 * uploaded.getWidth(), uploaded.getHeight());
    }

    /** The picker, made again after its process ended, keeps the picture picked so far,
     *  checked and counted. */
    @Test
    public void thePicturePickerKeepsItsPickAfterItsProcessEnds() throws Exception {
        picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.png"), 90, 60);
        Activity post = composer("Travel");
        GridView grid = post.findViewById(R.id.post_add_pic_gallery);
        AppHost.waitFor("the add tile", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.pic_img).performClick();
        Intent open = AppHost.nextStarted();
        ActivityController<PicSelectActivity> pick =
                Robolectric.buildActivity(PicSelectActivity.class, parcelled(open)).setup();
        GridView pictures = pick.get().findViewById(R.id.grid_view);
        AppHost.waitFor("the picture", () -> pictures.getChildCount() == 2);
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Bundle saved = new Bundle();
        // Saves the instance state after one picture is ticked. The second build is set up from
        // this bundle.
        pick.saveInstanceState(saved);
        // Android makes the screen again from the intent that first opened it, and what it saved.
        PicSelectActivity again = Robolectric.buildActivity(PicSelectActivity.class, parcelled(open)).setup(saved).get();
        GridView shown = again.findViewById(R.id.grid_view);
        AppHost.waitFor("the picture again", () -> shown.getChildCount() == 2);
        // The next button shows the count 1, and the picture's check mark stays visible after the
        // rebuild.
        assertEquals("下一步（1）", ((TextView) again.findViewById(R.id.count)).getText().toString());
        assertEquals(View.VISIBLE, shown.getChildAt(1).findViewById(R.id.check).getVisibility());
    }

    /** A copy of the intent as another process reads it. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading, because writing leaves the position at the end.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** Width by height of the picture the editor shows (0 while none). */
    private static float shape(Activity edit) {
        Drawable d = ((ImageView) edit.findViewById(R.id.image)).getDrawable();
        // Any drawable that is not a BitmapDrawable gives 0, so the waits above treat it as no
        // picture yet. For example, a 60 by 30 bitmap gives 2.0.
        return d instanceof BitmapDrawable
                ? (float) d.getIntrinsicWidth() / d.getIntrinsicHeight() : 0;
    }

    private static void picture(File file, int width, int height) throws Exception {
        // Makes any missing folders first, so Files.write does not fail on a new path.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), StartUpApi.image(width, height, Color.GREEN));
    }

    /** The system's media index (MediaStore), which Android keeps: the picture files on storage. */
    public static class MediaIndex extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column, the file path, is filled, whatever projection, selection or
            // sort order the caller passes.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // Walks the whole external storage on each query, so files written by a test show up
            // without any registration. Paths containing "torvivex" are left out.
            try (Stream<Path> files = Files.walk(
                    Environment.getExternalStorageDirectory().toPath())) {
                files.filter(f -> f.toString().endsWith(".png") && !f.toString().contains("torvivex"))
                        .forEach(f -> cursor.addRow(new Object[] {f.toString()}));
            } catch (IOException e) {
                // Wraps the walk's IOException, because query cannot throw checked exceptions.
                throw new RuntimeException(e);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not kept: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Turning the phone builds the screen again, with what was typed. */
    @Test
    public void theNewThreadScreenOutlivesTurningThePhone() {
        Intent write = composer("Chat").getIntent();
        // Builds a separate PostMsgActivity from the composer's intent, so recreate acts on a
        // controller the test owns.
        ActivityController<PostMsgActivity> post = Robolectric.buildActivity(PostMsgActivity.class, write).setup();
        ((EditText) post.get().findViewById(R.id.post_title_et)).setText("Holiday hours");
        // recreate destroys and rebuilds the screen. The typed title must come back through the
        // saved state.
        post.recreate();
        assertEquals("Holiday hours", ((EditText) post.get().findViewById(R.id.post_title_et)).getText().toString());
    }

    /** The voice button's popup puts the recognised phrase into the text box. */
    @Test
    public void voiceInputFillsTheBody() {
        Activity post = composer("Chat");
        post.findViewById(R.id.post_content_voice_iv).performClick();
        EditText body = post.findViewById(R.id.post_content_et);
        // The body only changes after the voice popup reports its phrase, so the test polls.
        AppHost.waitFor("the recognised phrase", () -> body.getText().toString().equals("The weather is fine today"));
    }

    /** A place chosen on the location screen comes back to the post and goes out with it. */
    @Test
    public void chosenPlaceComesBackToThePost() {
        Activity post = composer("Chat");
        post.findViewById(R.id.post_add_location_tv).performClick();
        Activity location = AppHost.follow("the location screen");
        ListView places = location.findViewById(R.id.mylocation_poi_list);
        // More than one child means the place rows have loaded beyond the first one.
        AppHost.waitFor("the places nearby", () -> places.getChildCount() > 1);
        // A search puts its finds first; the row of the own position, which has no name, shows none.
        ((EditText) location.findViewById(R.id.search_mylocation)).setText("公园");
        location.findViewById(R.id.location_start_search).performClick();
        // After the search, row 3 is the own-position row: it carries the address in its detail
        // and an empty name.
        AppHost.waitFor("the finds", () -> places.getChildCount() > 3 && poiText(places, 3, R.id.location_poi_detail).equals("广东省广州市越秀区中山五路"));
        assertEquals("", poiText(places, 3, R.id.location_poi_name));
        TextView name = places.getChildAt(1).findViewById(R.id.location_poi_name);
        String place = name.getText().toString();
        // Row 1's name is captured before the tap, so it can be compared with the composer's label
        // after the result comes back.
        places.performItemClick(places.getChildAt(1), 1, 0);
        ForumScreens.returnResult(location, post);
        String shown = ((TextView) post.findViewById(R.id.post_add_location_tv)).getText().toString();
        assertTrue(shown, shown.endsWith(place));

        ((EditText) post.findViewById(R.id.post_title_et)).setText("Here now");
        ((EditText) post.findViewById(R.id.post_content_et)).setText("Come along.");
        post.findViewById(R.id.post_send_tv).performClick();
        AppHost.waitFor("the thread on the server", () -> server.forum.threads.size() == 6);
        String body = server.forum.posts(lastThread().get("tid").getAsString()).get(0).get("message").getAsString();
        // The place goes out at the end of the body, as the shown label inside a grey color tag
        // and a closing size tag.
        assertTrue(body, body.endsWith("[color=#898989]" + shown + "[/color][/size]"));
        AppHost.waitFor("the sent toast", () -> ShadowToast.showedToast(post.getString(R.string.send_success)));
    }

    private static String poiText(ListView places, int row, int id) {
        // Returns null from getChildAt when that row has not been laid out, so this throws a
        // NullPointerException instead of returning a text.
        return ((TextView) places.getChildAt(row).findViewById(id)).getText().toString();
    }
}
