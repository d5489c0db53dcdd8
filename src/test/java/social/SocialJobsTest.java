/*
 * Drives the app's social screens under Robolectric against a local test server: likers and
 * comments on a post, follow suggestions, search by user and tag, the discover tag page,
 * notifications, post reporting, settings, and the guards for guests, refused sessions and no
 * network. Each test first calls TestBackend.server(), seeds users, posts, likes and follows
 * through Seed, signs one user in, then builds an activity and waits on the main looper with
 * TestBackend.idleUntil for the server's answers. Two helpers are shared: likeComment opens the
 * like/comment screen with the extras the feed would send, and nextPage checks that scrolling
 * loads a further page with no leftover loading row and adapter notices that fit the rows. Screens
 * started by a click are taken up through next(...).
 */
package social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.LicenseAcvityChinook;
import com.jalvomex.videoforsnack.master.mainactivities.ActivitiSearchDataDylanChimpanzee;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityAppFeedBackGabrielChinese;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityCommentLikeRyanChinook;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityDataByCategoryChinstrap;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityFullscreenFrgmentChow;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityNotificatinViewCharlesClouded;
import com.jalvomex.videoforsnack.master.mainactivities.ActivitySettingsChristianCoati;
import com.jalvomex.videoforsnack.master.mainactivities.ActivitySpamForStatusVideoHunterCockroach;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityUnFollowerEliCollared;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityUserAddedPostJonathanCollie;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import belrera.mainfragments.FragmentSerachTabCotainerChristopherClumber;
import galneno.pojolocals.DataLocalForLikeCommentView;
import galneno.pojolocals.DataUnFollowerList;
import start.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.ProfileJobsTest.fragment;
import static social.ProfileJobsTest.mainOn;
import static social.ProfileJobsTest.pageView;
import static social.ProfileJobsTest.rowNamed;
import static social.ProfileJobsTest.rowWith;
import static social.Seed.next;
import static social.Seed.row;
import static social.Seed.text;

/** Likers, comments, suggestions, search, tags, notifications, report, settings. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /** The like/comment screen as the feed opens it for post `postId` of `owner`. */
    static ActivityCommentLikeRyanChinook likeComment(String[] owner, int postId, int likes, int tab) {
        // The extras mirror the feed's: post id and owner id packed into
        // DataLocalForLikeCommentView with `likes` in its sixth slot, feed position 0, and `tab`
        // as the tab position; the tests pass 0 when reading likers and 1 when commenting.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityCommentLikeRyanChinook.class)
                .putExtra("like_model", new DataLocalForLikeCommentView(postId, owner[0], 0, 0, 0, likes, 0))
                .putExtra("feed_pos", 0).putExtra("tab_pos", tab);
        // setup() takes the activity through create, start and resume, so its first request goes
        // out before this returns.
        ActivityCommentLikeRyanChinook cl = Robolectric.buildActivity(ActivityCommentLikeRyanChinook.class, intent).setup().get();
        // A condition that never holds makes this a plain 300 ms idle of the main looper, letting
        // the first answer land before the caller reads the list.
        TestBackend.idleUntil(() -> false, 300);
        return cl;
    }

    /**
     * Scrolls `list` down to its end, so its next page loads, and back up and down once while it
     * loads; then waits for the page. The adapter's notices must fit its rows, and no loading row may stay.
     */
    static void nextPage(RecyclerView list) {
        // The adapter is read once; the checks below assume the list keeps this adapter while it
        // pages.
        RecyclerView.Adapter<?> rows = list.getAdapter();
        // Waits for the first page to have rows, so the scroll below reaches a real end and not an
        // empty list.
        TestBackend.idleUntil(() -> rows.getItemCount() > 0, 15000);
        int before = rows.getItemCount();
        // Watching starts only now, so the watcher's count starts from the first page and every
        // later insert must land at or before the rows told so far.
        Supplier<String> notices = TestBackend.notices(list);
        // The first scroll reaches the end and the looper runs so the load starts; the short
        // scroll back and down again reaches the end a second time while that page is still
        // loading.
        list.scrollBy(0, 100000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        // The page counts as loaded only when the total has grown and the last row has the same
        // view type as row 0. Example: 20 rows plus a loading row make 21 but fail the type test;
        // 21 data rows pass.
        assertTrue("no next page", TestBackend.idleUntil(() -> rows.getItemCount() > before
                && rows.getItemViewType(rows.getItemCount() - 1) == rows.getItemViewType(0), 15000));
        // Any row whose type differs from row 0 is taken for a loading row and reported by
        // position.
        StringBuilder loading = new StringBuilder();
        for (int i = 0; i < rows.getItemCount(); i++) {
            if (rows.getItemViewType(i) != rows.getItemViewType(0)) loading.append(" loading row at ").append(i);
        }
        // Both reports are joined against the empty string, so one failure message names loading
        // rows and notice mismatches together.
        assertEquals("", loading + notices.get());
    }

    /**
     * Opens the likers page of a post, pages it, and checks that a liker's row opens that liker's
     * profile screen.
     */
    @Test
    public void likeCountOpensWhoLikedAndARowOpensTheirProfile() throws Exception {
        TestBackend.server();
        String[] owner = Seed.user("Lou Liked");
        int post = Seed.post(owner, "likeable", false);
        // Twenty likers fill the first page, the two last first; the next page holds the first.
        for (int i = 0; i < 19; i++) Seed.like(Seed.user("Early Liker"), owner, post);
        String[] a = Seed.user("Ada Liker"), b = Seed.user("Ben Liker");
        Seed.like(a, owner, post);
        Seed.like(b, owner, post);
        Seed.signIn(a);
        // 21 matches the seeded likes: nineteen early likers plus the two named ones.
        ActivityCommentLikeRyanChinook cl = likeComment(owner, post, 21, 0);
        RecyclerView likers = pageView(cl.findViewById(R.id.viewPagerSub), 0).findViewById(R.id.recyclerView);
        // Pages before looking for the named likers, so rows of both pages are present when they
        // are searched.
        nextPage(likers);
        rowWith(likers, R.id.txtLikedUserName, "Ada Liker");
        rowWith(likers, R.id.txtLikedUserName, "Ben Liker").performClick();
        ActivityUserAddedPostJonathanCollie up = next(cl);
        // The clicked liker's id, not the post owner's, must reach the profile screen.
        assertEquals(b[0], up.getIntent().getStringExtra("other_user_id"));
        // The name shows only once the profile request answers, hence the wait.
        assertTrue(TestBackend.idleUntil(() -> "Ben Liker".equals(text(up, R.id.txtUserName)), 15000));
    }

    /**
     * Sends comments from the comment tab, checks their order, the count handed back on leaving, a
     * reload from the server, and paging over 21 comments.
     */
    @Test
    public void commentTabListsSendsAndReturnsTheCount() throws Exception {
        TestBackend.server();
        String[] owner = Seed.user("Cora Owner"), me = Seed.user("Dan Commenter");
        int post = Seed.post(owner, "say something", false);
        Seed.signIn(me);
        ActivityCommentLikeRyanChinook cl = likeComment(owner, post, 0, 1);
        View page = pageView(cl.findViewById(R.id.viewPagerSub), 0);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        EditText edit = page.findViewById(R.id.edtComment);
        // A comment of spaces only must not be sent: after half a second the list is still empty.
        edit.setText("   ");
        page.findViewById(R.id.txtSendComment).performClick();
        TestBackend.idleUntil(() -> false, 500);
        assertEquals(0, list.getAdapter().getItemCount());
        for (String said : new String[]{"Nice one", "Again!"}) {
            edit.setText(said);
            page.findViewById(R.id.txtSendComment).performClick();
            // Each send is known done when the box is cleared; waiting for that before the next
            // keeps the two sends in order.
            assertTrue(TestBackend.idleUntil(() -> edit.getText().length() == 0, 10000));
        }
        // Newest first: the second comment sent is row 0.
        assertEquals("Again!", text(row(list, 0), R.id.txtComment));
        assertEquals("Nice one", text(row(list, 1), R.id.txtComment));
        // Going back hands the caller the comment count as comment_count in the result intent; 2
        // for the two sent.
        cl.onBackPressed();
        assertEquals(2, shadowOf(cl).getResultIntent().getIntExtra("comment_count", -1));
        // Reopened, the list comes from the server.
        RecyclerView again = pageView(likeComment(owner, post, 0, 1).findViewById(R.id.viewPagerSub), 0).findViewById(R.id.recyclerView);
        // Row 1 is the older comment, shown with the signed-in commenter's name.
        assertEquals("Dan Commenter", text(row(again, 1), R.id.txtUserName));
        // 21 comments: the second page comes in where the loading row was.
        okhttp3.MediaType plain = okhttp3.MediaType.parse("text/plain");
        // Nineteen more sent through the API plus the two from above make 21, one more than the
        // first page.
        for (int i = 0; i < 19; i++) {
            String said = "More " + i;
            // The header is Utils.findheader over the sender's id, the owner's id, the post id and
            // the text joined as one string; execute() is synchronous, so each send finishes
            // before the next.
            Seed.api().SendCommentForPost(apputil.Utils.findheader(me[0] + owner[0] + post + said), okhttp3.RequestBody.create(plain, me[0]),
                    okhttp3.RequestBody.create(plain, me[1]), okhttp3.RequestBody.create(plain, owner[0]), okhttp3.RequestBody.create(plain, "" + post),
                    okhttp3.RequestBody.create(plain, "1"), okhttp3.RequestBody.create(plain, "0"), okhttp3.RequestBody.create(plain, said)).execute().body();
        }
        // A freshly opened screen loads page one again; nextPage then needs the last comment to
        // arrive with no loading row left.
        nextPage(pageView(likeComment(owner, post, 0, 1).findViewById(R.id.viewPagerSub), 0).findViewById(R.id.recyclerView));
    }

    /**
     * Follows suggested users from the discover grid and from the unfollower list, then checks an
     * empty refresh clears the list.
     */
    @Test
    public void suggestedUsersFollowFromDiscoverAndFromTheUnfollowerList() throws Exception {
        TestBackend.server();
        String[] me = Seed.user("Sue Suggested");
        // More than a page of users, so the grid scrolls, recycles its rows and pages.
        for (int i = 0; i < 18; i++) Seed.user("Filler Suggest");
        String[] w = Seed.user("Wes Suggest"), x = Seed.user("Xena Suggest"), y = Seed.user("Yuri Suggest");
        Seed.signIn(me);
        MainActivityAdrianCottontop main = mainOn(R.id.lienarNotification);
        View discover = fragment(main, FragmentSerachTabCotainerChristopherClumber.class).getView();
        discover.findViewById(R.id.realtiveInterested).performClick();
        RecyclerView grid = discover.findViewById(R.id.recycleviewForTrendingFollower);
        // Pages the grid before looking for the named users, so rows from the second page are
        // there too.
        nextPage(grid);
        for (String name : new String[]{"Xena Suggest", "Wes Suggest"}) {
            View row = rowNamed(grid, name);
            row.findViewById(R.id.txtFollow).performClick();
            // Following shows at once on the click, before the server has answered.
            assertEquals(View.VISIBLE, row.findViewById(R.id.txtFollowing).getVisibility());
        }
        // Seed.counts may throw while requests are in flight; any exception counts as not yet, and
        // the first count of each followed user must reach 1.
        assertTrue(TestBackend.idleUntil(() -> { try { return Seed.counts(x)[0] == 1 && Seed.counts(w)[0] == 1; } catch (Exception e) { return false; } }, 10000));
        // Scrolled down the whole grid, whose rows are recycled on the way, only those two read Following.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Scrolling to each position first makes its row exist; a recycled row keeping another
            // user's Following state would fail here.
            grid.scrollToPosition(i);
            View row = row(grid, i);
            boolean followed = text(row, R.id.txtUserName).matches("(Xena|Wes) Suggest");
            // The row's name is the assertion message, so a failure names the user that was wrong.
            assertEquals(text(row, R.id.txtUserName), followed, row.findViewById(R.id.txtFollowing).isShown());
            assertEquals(!followed, row.findViewById(R.id.txtFollow).isShown());
        }

        ActivityUnFollowerEliCollared uf = Robolectric.buildActivity(ActivityUnFollowerEliCollared.class).setup().get();
        RecyclerView suggested = uf.findViewById(R.id.recycleviewForCategory);
        // The third named user is followed from this second list.
        rowNamed(suggested, "Yuri Suggest").findViewById(R.id.txtFollow).performClick();
        assertTrue(TestBackend.idleUntil(() -> { try { return Seed.counts(y)[0] == 1; } catch (Exception e) { return false; } }, 10000));
        // Once the follow is answered the row reads Following, with no Follow and no spinner.
        assertTrue(TestBackend.idleUntil(() -> rowNamed(suggested, "Yuri Suggest").findViewById(R.id.txtFollowing).isShown(), 10000));
        assertEquals(View.GONE, rowNamed(suggested, "Yuri Suggest").findViewById(R.id.txtFollow).getVisibility());
        assertEquals(View.GONE, rowNamed(suggested, "Yuri Suggest").findViewById(R.id.progressBarLoading).getVisibility());
        // Three follows by the signed-in user, two from discover and one here, so its second count
        // is 3.
        assertEquals(3, Seed.counts(me)[1]);

        // Everyone followed, a pull to refresh comes back empty: no row of the old list stays.
        for (java.util.List<DataUnFollowerList.UserSuggestionList> left; !(left = suggestions(me, 0)).isEmpty(); ) {
            for (DataUnFollowerList.UserSuggestionList u : left) Seed.follow(me, new String[]{u.getUser_master_id()});
        }
        // The pull ends in the layout's refresh listener (its spinner animation does not run here).
        TestBackend.pull(uf.findViewById(R.id.mSwipeRefreshLayout));
        assertTrue(TestBackend.idleUntil(() -> uf.findViewById(R.id.relative_error).getVisibility() == View.VISIBLE, 10000));
        // A short extra wait lets any late layout pass run before the children are counted.
        TestBackend.idleUntil(() -> false, 300);
        // The child count, not the adapter count, so a row still drawn from the old list fails
        // this.
        assertEquals(0, suggested.getChildCount());
    }

    /** The suggestion rows the server gives `me` on page `page`. */
    private static java.util.List<DataUnFollowerList.UserSuggestionList> suggestions(String[] me, int page) throws Exception {
        // The header is Utils.findheader over the second and first entries of `me` and the page
        // joined as one string, the reverse of their argument order.
        return Seed.api().getAsyUnfollowerList(apputil.Utils.findheader(me[1] + me[0] + page), me[0], me[1], "", page).execute().body().getUserFollowings();
    }

    /**
     * Searches by word on the user and tag tabs, pages both, opens a tag's posts, and checks an
     * empty search clears both lists.
     */
    @Test
    public void searchFindsUsersAndTagsAndATagOpensItsPosts() throws Exception {
        TestBackend.server();
        String[] me = Seed.user("Sam Searcher"), zed = Seed.user("Zed Quokka");
        // The first post carries a tag built from the word searched below.
        Seed.post(zed, "hello #quokkatag", false, "quokkatag");
        // Twenty more users and tags hold the word: Zed and the last tag come on a next page.
        String[] more = new String[20];
        for (int i = 0; i < 20; i++) {
            Seed.user("Quokka Fan");
            more[i] = "quokka" + i;
        }
        Seed.post(zed, "more", false, more);
        Seed.follow(me, zed);
        Seed.signIn(me);
        MainActivityAdrianCottontop main = mainOn(R.id.lienarNotification);
        // Clicking imfDilog starts the search screen, taken up by next(main).
        fragment(main, FragmentSerachTabCotainerChristopherClumber.class).getView().findViewById(R.id.imfDilog).performClick();
        ActivitiSearchDataDylanChimpanzee search = next(main);
        EditText box = search.findViewById(R.id.edtSearch);
        ViewPager tabs = search.findViewById(R.id.viewPager);
        // A query that finds nobody, seen on the Tag tab straight from the Post tab, then on the
        // Profile tab; then one that finds.
        for (String q : new String[]{"nobodyhere", "quokka"}) {
            box.setText(q);
            // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            TestBackend.idleUntil(() -> false, 500);
            for (int t = 2; t >= 1; t--) {
                tabs.setCurrentItem(t);
                // Each switch waits a second for that tab's request to answer.
                TestBackend.idleUntil(() -> false, 1000);
            }
        }
        // As read here, pager page 1 holds the users and page 2 the tags.
        RecyclerView users = pageView(tabs, 1).findViewById(R.id.recyclerView);
        nextPage(users);
        // Zed, already followed, reads Following.
        View zedRow = rowNamed(users, "Zed Quokka");
        assertEquals(View.VISIBLE, zedRow.findViewById(R.id.txtFollowing).getVisibility());
        assertEquals(View.GONE, zedRow.findViewById(R.id.txtFollow).getVisibility());
        RecyclerView tags = pageView(tabs, 2).findViewById(R.id.recyclerView);
        nextPage(tags);
        // Scrolls back so row 0 is laid out before it is read; it must be the tag of the first
        // post.
        tags.scrollToPosition(0);
        View tag = row(tags, 0);
        // Any # in the shown name is removed before comparing.
        assertEquals("quokkatag", text(tag, R.id.txtCatName).replace("#", ""));
        tag.performClick();
        ActivityDataByCategoryChinstrap dc = next(search);
        // The tag reaches the category screen as cat_name.
        assertEquals("quokkatag", dc.getIntent().getStringExtra("cat_name"));
        // A search that finds nobody tells both lists that their rows are gone.
        Supplier<String> userNotices = TestBackend.notices(users), tagNotices = TestBackend.notices(tags);
        box.setText("nobodyhere");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.idleUntil(() -> false, 1000);
        // Both watchers must end empty: the removals they were told must leave their counts equal
        // to the lists' rows.
        assertEquals("", userNotices.get() + tagNotices.get());
    }

    /**
     * Finds a seeded tag on the discover page and checks its strip shows both posts under it.
     */
    @Test
    public void discoverTagPageShowsTagsWithTheirPosts() throws Exception {
        TestBackend.server();
        String[] me = Seed.user("Tia Tagger");
        // Two posts under one tag, so its strip should hold two.
        Seed.post(me, "sunny #tiabeach", false, "tiabeach");
        Seed.post(me, "again #tiabeach", false, "tiabeach");
        Seed.signIn(me);
        MainActivityAdrianCottontop main = mainOn(R.id.lienarNotification);
        RecyclerView tags = fragment(main, FragmentSerachTabCotainerChristopherClumber.class).getView().findViewById(R.id.recyclerView);
        assertNotNull(tags);
        // Checks only that some tag is shown, since the top tag depends on every post on the
        // server.
        assertTrue(text(row(tags, 0), R.id.txtCatName).length() > 0);
        // Tags come by post count, over every post the shared server holds: find this one's row.
        View mine = null;
        // Stops at the first match; scrolling each position into view lets row(...) find a
        // laid-out view.
        for (int i = 0; mine == null && i < tags.getAdapter().getItemCount(); i++) {
            tags.scrollToPosition(i);
            View r = row(tags, i);
            if ("tiabeach".equals(text(r, R.id.txtCatName).replace("#", ""))) mine = r;
        }
        assertNotNull(mine);
        RecyclerView strip = mine.findViewById(R.id.recycleviewForHashTag);
        // The strip loads its posts after its row, hence the wait for exactly two.
        assertTrue(TestBackend.idleUntil(() -> strip.getAdapter().getItemCount() == 2, 5000));
    }

    /**
     * Native graphics let the screenshot of the opened post draw real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void notificationsListAndOpenThePostOrTheUser() throws Exception {
        TestBackend.server();
        String[] me = Seed.user("Nina Notified"), fan = Seed.user("Fox Fan");
        // 21 follows here, plus the fan's follow and like below, make 23 notices.
        for (int i = 0; i < 21; i++) Seed.follow(Seed.user("Fan " + i), me);
        int post = Seed.post(me, "notice me", false, "ninatag");
        Seed.follow(fan, me);
        Seed.like(fan, me, post);
        Seed.signIn(me);
        ActivityNotificatinViewCharlesClouded nv = Robolectric.buildActivity(ActivityNotificatinViewCharlesClouded.class).setup().get();
        TestBackend.idleUntil(() -> nv.findViewById(R.id.recycleviewForCategory) != null, 3000);
        RecyclerView list = nv.findViewById(R.id.recycleviewForCategory);
        // Newest first: the like came last, so row 0 reads liked and row 1 reads following.
        View liked = row(list, 0);
        assertTrue(text(liked, R.id.txtTitle).contains("liked"));
        assertTrue(text(row(list, 1), R.id.txtTitle).contains("following"));
        liked.performClick();
        ActivityFullscreenFrgmentChow fs = next(nv);
        // The like notice opens the full-screen screen with just that one post in arr_data_list.
        assertEquals(1, ((java.util.List<?>) fs.getIntent().getSerializableExtra("arr_data_list")).size());
        TestBackend.idleUntil(() -> false, 600);
        TestBackend.screenshot(fs, "notified-post");
        row(list, 1).performClick();
        ActivityUserAddedPostJonathanCollie up = next(nv);
        assertEquals(fan[0], up.getIntent().getStringExtra("other_user_id"));

        // Of 23 notices 20 come first; a later page that fails is asked for again, and a failed refresh keeps the list.
        Supplier<String> told = TestBackend.notices(list);
        TestBackend.serverFails(true);
        list.scrollBy(0, 100000);
        // With the server failing, the scroll to the end asks for page two; the count must settle
        // back at 20, so no loading row stays.
        assertTrue(TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 20, 5000));
        TestBackend.serverFails(false);
        list.scrollBy(0, -500);
        // Server back: up a little and down again reaches the end anew, and the remaining three
        // arrive, 20 + 3 = 23.
        list.scrollBy(0, 100000);
        assertTrue(TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 23, 5000));
        assertEquals("", told.get());
        TestBackend.serverFails(true);
        // A failed pull shows the error view, yet the 23 rows stay and the notices still fit.
        TestBackend.pull(nv.findViewById(R.id.swiperefresh));
        assertTrue(TestBackend.idleUntil(() -> nv.findViewById(R.id.relative_error).getVisibility() == View.VISIBLE, 5000));
        TestBackend.serverFails(false);
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals("", told.get());
    }

    /**
     * Checks the report screen refuses a send until a real reason is picked, then sends and
     * closes.
     */
    @Test
    public void reportAPostNeedsAReasonThenSends() throws Exception {
        TestBackend.server();
        String[] owner = Seed.user("Rex Reported"), me = Seed.user("Rae Reporter");
        int post = Seed.post(owner, "bad stuff", false);
        Seed.signIn(me);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivitySpamForStatusVideoHunterCockroach.class).putExtra("data_id", post);
        ActivitySpamForStatusVideoHunterCockroach sp = Robolectric.buildActivity(ActivitySpamForStatusVideoHunterCockroach.class, intent).setup().get();
        Spinner reasons = sp.findViewById(R.id.SpamSpinner);
        // Waits until the reason spinner holds its five entries.
        assertTrue(TestBackend.idleUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 5, 10000));
        sp.findViewById(R.id.cardSubmit).performClick();
        // No reason picked yet, so the submit is refused with this toast.
        assertEquals("Select spam reason first !", ShadowToast.getTextOfLatestToast());
        ((EditText) sp.findViewById(R.id.edtSpamFeedback)).setText("Misleading caption");
        // Row 0 picked again after another row: what it shows (the prompt) is what counts.
        for (int row : new int[]{4, 0}) {
            reasons.setSelection(row);
            TestBackend.idleUntil(() -> false, 300);
        }
        // Reset so the toast read next comes from this click and not the earlier one.
        ShadowToast.reset();
        sp.findViewById(R.id.cardSubmit).performClick();
        assertEquals("Select spam reason first !", ShadowToast.getTextOfLatestToast());
        // Row 4 is a real reason; with it the report goes out and the screen finishes.
        reasons.setSelection(4);
        TestBackend.idleUntil(() -> false, 300);
        sp.findViewById(R.id.cardSubmit).performClick();
        assertTrue(TestBackend.idleUntil(sp::isFinishing, 10000));
        assertEquals("Thank you, your report was sent.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the settings entries: feedback, rate, share, policy, agreement and licences.
     */
    @Test
    public void settingsFeedbackRateShareTermsAndLicences() throws Exception {
        TestBackend.server();
        Seed.signIn(Seed.user("Sid Settings"));
        ActivitySettingsChristianCoati settings = Robolectric.buildActivity(ActivitySettingsChristianCoati.class).setup().get();
        // Feedback goes out as a mail draft; an empty one is refused.
        settings.findViewById(R.id.realtiveAppFeedBack).performClick();
        ActivityAppFeedBackGabrielChinese feedback = next(settings);
        feedback.findViewById(R.id.txtSubmit).performClick();
        assertEquals("please write your feedback !", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edtFeedBack)).setText("Love the app");
        feedback.findViewById(R.id.txtSubmit).performClick();
        // The feedback leaves as an ACTION_SENDTO intent whose body is the typed text.
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Love the app", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Rate and share.
        settings.findViewById(R.id.realtiveRateUs).performClick();
        // Rate opens a market: URI.
        assertEquals("market", shadowOf(settings).getNextStartedActivity().getData().getScheme());
        settings.findViewById(R.id.realtiveShareApp).performClick();
        // Share goes through a chooser; the wrapped ACTION_SEND sits in EXTRA_INTENT, and its text
        // ends with the download link string.
        Intent send = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(settings.getString(R.string.app_download_link)));
        // Privacy policy and user agreement open in the browser.
        settings.findViewById(R.id.realtivePrivacyPolicy).performClick();
        assertEquals(settings.getString(R.string.app_privacy_policy), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.realtiveUserAggrement).performClick();
        assertEquals(settings.getString(R.string.app_user_agreement), shadowOf(settings).getNextStartedActivity().getDataString());
        // Licences in a web view, and the media-sources dialog.
        settings.findViewById(R.id.realtiveAppNewLicences).performClick();
        LicenseAcvityChinook license = next(settings);
        assertEquals("Licenses", license.getSupportActionBar().getTitle());
        WebView web = license.findViewById(R.id.webView);
        // Either way of loading HTML into the web view counts.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL() != null || shadowOf(web).getLastLoadData() != null);
        license.findViewById(R.id.btnsources).performClick();
        Dialog sources = ShadowDialog.getLatestDialog();
        assertTrue(sources.isShowing());
        // The cancel view inside the dialog closes it.
        sources.findViewById(R.id.txtDialogRetryCancel).performClick();
        assertTrue(!sources.isShowing());
    }

    /** The checks these jobs share: a guest is sent to sign in, a refused session restarts the app, no network is told. */
    @Test
    public void guestRefusedSessionAndNoNetwork() throws Exception {
        TestBackend.server();
        String[] owner = Seed.user("Gil Guarded");
        int post = Seed.post(owner, "guarded", false);
        // No one signed in yet: following from a profile sends the guest to the sign-up screen,
        // matched by its simple class name.
        Activity up = Robolectric.buildActivity(ActivityUserAddedPostJonathanCollie.class,
                new Intent().putExtra("other_user_id", owner[0])).setup().get();
        up.findViewById(R.id.txtFollowUnFollow).performClick();
        assertEquals("NewLoginSignUpStatusVideoAsherCougar", next(up).getClass().getSimpleName());
        ActivityNotificatinViewCharlesClouded guest = Robolectric.buildActivity(ActivityNotificatinViewCharlesClouded.class).setup().get();
        // For a guest, the notifications screen shows its login panel.
        assertTrue(TestBackend.idleUntil(() -> guest.findViewById(R.id.relative_login) != null
                && guest.findViewById(R.id.relative_login).getVisibility() == View.VISIBLE, 3000));

        // A session with a made-up token string for a real user id.
        Seed.signIn(new String[]{owner[0], "stale-token", "Gil Guarded", ""});
        ActivityNotificatinViewCharlesClouded stale = Robolectric.buildActivity(ActivityNotificatinViewCharlesClouded.class).setup().get();
        // A refused session sends the app back to the splash screen and clears the stored user id,
        // so the default "x" comes back.
        assertEquals("SplashScreenActivityCameronCow", next(stale).getClass().getSimpleName());
        assertEquals("x", stale.getSharedPreferences("app_pref", 0).getString("extra_user_id", "x"));

        Seed.signIn(owner);
        // With no active network, the report screen toasts the no-internet message and finishes at
        // once.
        shadowOf((android.net.ConnectivityManager) stale.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivitySpamForStatusVideoHunterCockroach sp = Robolectric.buildActivity(ActivitySpamForStatusVideoHunterCockroach.class,
                new Intent().putExtra("data_id", post)).setup().get();
        assertEquals(sp.getString(R.string.msg_no_internet_core), ShadowToast.getTextOfLatestToast());
        assertTrue(sp.isFinishing());
    }
}
