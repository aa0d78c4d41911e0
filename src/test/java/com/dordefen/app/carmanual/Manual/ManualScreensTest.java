/*
 * Checks the screens of one saved manual: its index, the quick-reference and must-know lists with
 * their content pages, the picture pages with tappable spots, search, and the video list. Most
 * tests reach a screen through index(), which calls download and opens Act_Manual_Index with
 * MY_FAVOR_POSI 0, and then walk on with item, which clicks a list row and follows the started
 * activity. Some tests first edit favourite 0 in memory and store it with savePRE_MyFavManualCar
 * before the screen is opened. Content pages are checked through the children of R.id.rely_main,
 * in the order they were added.
 */
package com.dordefen.app.carmanual.Manual;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordefen.app.carmanual.AppTestBase;
import com.dordefen.app.carmanual.Manual.rapid.Act_Manual_Rapid;
import com.dordefen.app.carmanual.Manual.search.Act_Manual_OwnerSearch;
import com.dordefen.app.carmanual.Manual.video.Act_Manual_PlayVideo;
import com.dordefen.app.carmanual.Manual.video.Act_Manual_Video;
import com.dordefen.app.carmanual.R;
import com.dordefen.app.carmanual.provider.CarOwnerContent;
import com.dordefen.app.carmanual.provider.CarOwnerSection;
import com.dordefen.app.carmanual.provider.Manu_Video;
import com.dordefen.app.carmanual.provider.ManualCar;
import com.dordefen.app.carmanual.provider.OwnerRapidContent;
import com.dordefen.app.carmanual.provider.RapidContent;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManualScreensTest extends AppTestBase {

    /** The index of the manual that the app downloaded from the stand-in's catalogue. */
    private static Act_Manual_Index index() throws Exception {
        download("1", 0, 0);
        return open(Act_Manual_Index.class, extras(Act_Manual_Index.class, "MY_FAVOR_POSI", 0));
    }

    /**
     * Clicks the row at position in the list with id listId and returns what follow gives for the
     * screen that click started.
     */
    private static <T extends Activity> T item(Activity screen, int listId, int position) throws Exception {
        clickItem(screen.findViewById(listId), position);
        return follow(screen);
    }

    /**
     * Content screens put their texts and pictures here; tests index its children, e.g. child 1 of
     * a quick-reference section is its picture.
     */
    private static ViewGroup content(Activity screen) {
        return (ViewGroup) screen.findViewById(R.id.rely_main);
    }

    /** The texts of each row that the list itself holds once the screen is laid out. */
    private static List<String> shownRows(ListView list) {
        // Layout must run first or the list has no children; only attached children are read, so
        // the result is what was actually laid out, not the adapter's full count.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            result.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return result;
    }

    /** Each view that a content screen adds sits, as laid out, below the one added before it. */
    private static void assertStacked(Activity screen) {
        // Without layout every top and bottom would be 0.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = content(screen);
        for (int i = 1; i < content.getChildCount(); i++) {
            View above = content.getChildAt(i - 1);
            // The bottom > 0 condition stops two unlaid views, with top and bottom both 0, from
            // passing top >= bottom.
            assertTrue(above.getBottom() > 0 && content.getChildAt(i).getTop() >= above.getBottom());
        }
    }

    /**
     * Returns the colour of the last ForegroundColorSpan that getSpans gives for the first
     * character of part; the text must be Spanned and carry such a span there, or the cast or the
     * index throws.
     */
    private static int colourAt(TextView view, String part) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(part);
        ForegroundColorSpan[] spans = text.getSpans(at, at + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    @Test
    public void indexShowsTheManualAndOpensEachEntry() throws Exception {
        Act_Manual_Index index = index();

        assertEquals("雅緻轎車 2016年式", title(index));
        assertNotNull(((ImageView) index.findViewById(R.id.iv_bigimg)).getDrawable());
        assertEquals(Arrays.asList("車外視圖", "車內視圖", "快速參考", "駕駛必知", "影片"), rows(index.findViewById(R.id.listview_index)));
        // Rows 0 and 1 both open Act_Manual_OwnerPic; the extras read below tell them apart.
        Class<?>[] screens = {Act_Manual_OwnerPic.class, Act_Manual_OwnerPic.class, Act_Manual_Rapid.class,
                Act_Manual_Owner_Rapid.class, Act_Manual_Video.class};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = item(index, R.id.listview_index, i);
            assertEquals(screens[i], screen.getClass());
            assertEquals(0, screen.getIntent().getIntExtra("MY_FAVOR_POSI", -1));
        }
        // Clicking again and reading the raw intent checks extras the screen class can't show: row
        // 1 carries OWNER_POSI 1 and its page name, row 2 the product ID.
        clickItem(index.findViewById(R.id.listview_index), 1);
        Intent owner = shadowOf(index).getNextStartedActivity();
        assertEquals(1, owner.getIntExtra("OWNER_POSI", -1));
        assertEquals("車內視圖", owner.getStringExtra("PAGE_NAME"));
        clickItem(index.findViewById(R.id.listview_index), 2);
        assertEquals("P101", shadowOf(index).getNextStartedActivity().getStringExtra("product_ID"));
    }

    @Test
    public void quickReferenceOpensSectionsAndScalesPicturesOnce() throws Exception {
        Act_Manual_Rapid rapid = item(index(), R.id.listview_index, 2);
        assertEquals("快速參考", title(rapid));
        assertEquals(Arrays.asList("儀表與操作", "儀表板指示燈", "雨刷", "保養", "機油"), rows(rapid.findViewById(R.id.listview_ownerpaid_show)));
        // Row 0 of this list starts nothing; row 1 opens the first section.
        clickItem(rapid.findViewById(R.id.listview_ownerpaid_show), 0);
        assertNull(shadowOf(rapid).getNextStartedActivity());

        // Expected width is 300 times the screen width factor, truncated by the cast, e.g. a
        // factor of 0.75 gives 225.
        int scaled = (int) (300 * app().getuIData().getFactWidth());
        // Two visits: if the second visit scaled the saved picture again, its width would drop to
        // 300 × factor × factor and fail this check.
        for (int visit = 0; visit < 2; visit++) {
            Activity section = item(rapid, R.id.listview_ownerpaid_show, 1);
            assertEquals("儀表板指示燈", title(section));
            assertEquals(Arrays.asList("指示燈亮起時請依說明處理。", "儀表板全圖", "紅色指示燈表示需立即停車檢查。"), texts(content(section)));
            ImageView picture = (ImageView) content(section).getChildAt(1);
            assertEquals(scaled, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
            // The stored item behind child 1: favourite 0, rapid group 0, section 0, item 1.
            RapidContent saved = app().getMyFavManualCarList().get(0).getArrayListManualRapid().get(0).getRapidSecList().get(0).getRapidContList().get(1);
            assertTrue(saved.isScalePic());
            assertTrue(new File(saved.getSavePath()).isFile());
        }
    }

    @Test
    public void itemsAfterATitleOrVideoStayBelowTheOnesBefore() throws Exception {
        Act_Manual_Index index = index();
        ManualCar car = app().getMyFavManualCarList().get(0);
        RapidContent title = new RapidContent();
        title.setContType("3");
        // An item with only type "3" set is inserted into each of three lists; each screen must
        // still place every child below the one before.
        car.getArrayListManualRapid().get(0).getRapidSecList().get(0).getRapidContList().add(2, title);
        OwnerRapidContent video = new OwnerRapidContent();
        video.setContType("3");
        car.getArrayListManualOwnerRapid().get(0).getOwnerRapidSecList().get(0).getRapidContList().add(1, video);
        CarOwnerContent spotTitle = new CarOwnerContent();
        spotTitle.setContType("3");
        car.getArrayListManualOwner().get(0).getCarOwnerSecList().get(0).getCarOwnerThirdList().get(0).getCarOwnerContList().add(1, spotTitle);
        // Stored so the screens opened below read the edited favourite.
        app().savePRE_MyFavManualCar();

        Activity quick = item(item(index, R.id.listview_index, 2), R.id.listview_ownerpaid_show, 1);
        // Four children: the three items the quickReference test expects in this section plus the
        // inserted one.
        assertEquals(4, content(quick).getChildCount());
        assertStacked(quick);
        Activity mustKnow = item(item(index, R.id.listview_index, 3), R.id.listview_ownerpaid_show, 1);
        assertEquals(3, content(mustKnow).getChildCount());
        assertStacked(mustKnow);
        // Opened directly with all four positions 0, not through a picture tap.
        Activity spot = open(Act_Manual_OwnerCont.class, extras(Act_Manual_OwnerCont.class, "MY_FAVOR_POSI", 0, "OWNER_POSI", 0, "OWNER_FRAM_POSI", 0, "OWNER_SPOT_POSI", 0));
        assertEquals(3, content(spot).getChildCount());
        assertStacked(spot);
    }

    @Test
    public void mustKnowsShowMarkedTextInItsColour() throws Exception {
        Act_Manual_Owner_Rapid mustKnows = item(index(), R.id.listview_index, 3);
        assertEquals(Arrays.asList("安全須知", "安全帶", "兒童座椅", "行車須知", "胎壓"), rows(mustKnows.findViewById(R.id.listview_ownerpaid_show)));

        // Child 0 of the first must-know section is one text view holding several colour runs.
        TextView text = (TextView) content(item(mustKnows, R.id.listview_ownerpaid_show, 1)).getChildAt(0);
        assertEquals("行車時全車乘客都必須繫上安全帶，以確保安全。", text.getText().toString());
        assertEquals(Color.WHITE, colourAt(text, "行車時"));
        // Only the marked part is #FFA000; text before and after it is white.
        assertEquals(Color.parseColor("#FFA000"), colourAt(text, "全車乘客"));
        assertEquals(Color.WHITE, colourAt(text, "，以確保"));

        TextView badCode = (TextView) content(item(mustKnows, R.id.listview_ownerpaid_show, 4)).getChildAt(0);
        // Row 4's marked text is expected in red.
        assertEquals(Color.RED, colourAt(badCode, "胎壓"));
    }

    @Test
    public void ownerPicturesShowSpotsThatOpenTheirContents() throws Exception {
        Act_Manual_OwnerPic pictures = item(index(), R.id.listview_index, 0);
        assertEquals("車外視圖", title(pictures));
        // Two children for the page's two frames; frame 0 has two spots.
        assertEquals(2, content(pictures).getChildCount());
        Act_Manual_OwnerPic.FrameViews front = pictures.frameViewList[0];
        assertEquals(2, front.ivSpotList.length);

        // Tapping the description before any spot is chosen starts nothing.
        touch(front.getTvDescrip());
        assertNull(shadowOf(pictures).getNextStartedActivity());

        // Choosing spot 1 fills and shows the description; tapping it then opens that spot's
        // content page under the same title.
        front.ivSpotList[1].performClick();
        assertEquals("引擎蓋", front.getTvDescrip().getText().toString());
        assertEquals(View.VISIBLE, front.getTvDescrip().getVisibility());
        touch(front.getTvDescrip());
        Activity spot = follow(pictures);
        assertEquals(Act_Manual_OwnerCont.class, spot.getClass());
        assertEquals("引擎蓋", title(spot));
        assertEquals(Arrays.asList("拉動駕駛座下方拉桿開啟引擎蓋。"), texts(content(spot)));

        front.ivSpotList[0].performClick();
        touch(front.getTvDescrip());
        Activity lamp = follow(pictures);
        // Spot 0's page holds a text and a picture whose drawable must be loaded.
        assertEquals(Arrays.asList("頭燈開關位於方向盤左側。", "頭燈開關"), texts(content(lamp)));
        assertNotNull(((ImageView) content(lamp).getChildAt(1)).getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void missingSectionPictureLeavesTheOtherSectionsShown() throws Exception {
        Act_Manual_Index index = index();
        List<CarOwnerSection> sections = app().getMyFavManualCarList().get(0).getArrayListManualOwner().get(0).getCarOwnerSecList();
        // delete returning true also proves the picture file existed.
        assertTrue(new File(sections.get(0).getSavePath()).delete());

        Act_Manual_OwnerPic pictures = item(index, R.id.listview_index, 0);

        // Both frames are still added and frame 0's spot still works without its picture.
        assertEquals(2, content(pictures).getChildCount());
        pictures.frameViewList[0].ivSpotList[0].performClick();
        assertEquals("頭燈", pictures.frameViewList[0].getTvDescrip().getText().toString());
        // After a reload, section 1 must be marked scaled, so the page went on past section 0's
        // missing picture and stored the mark.
        app().getPRE_MyFavManualCar();
        assertTrue(app().getMyFavManualCarList().get(0).getArrayListManualOwner().get(0).getCarOwnerSecList().get(1).isScalePic());
    }

    @Test
    public void searchListsMatchingSectionsAndMarksTheWord() throws Exception {
        Act_Manual_Index index = index();
        // With the search field empty, the button starts nothing.
        index.findViewById(R.id.btn_search).performClick();
        assertNull(shadowOf(index).getNextStartedActivity());

        ((TextView) index.findViewById(R.id.et_search)).setText("安全");
        index.findViewById(R.id.btn_search).performClick();
        Act_Manual_OwnerSearch search = follow(index);
        @SuppressWarnings("unchecked")
        ArrayList<int[]> found = (ArrayList<int[]>) search.getIntent().getSerializableExtra("SERIAL_SEARCH_RESULT");
        // Two [i, j] pairs are found; the list shows 安全須知 followed by one row per pair.
        assertArrayEquals(new int[][]{{0, 0}, {0, 1}}, found.toArray(new int[0][]));
        assertEquals(Arrays.asList("安全須知", "安全帶", "兒童座椅"), rows(search.findViewById(R.id.listview_ownerpaid_show)));

        TextView text = (TextView) content(item(search, R.id.listview_ownerpaid_show, 2)).getChildAt(0);
        // The search word is red, read at its first character inside 安全第一, while 兒童 stays white.
        assertEquals(Color.RED, colourAt(text, "安全第一"));
        assertEquals(Color.WHITE, colourAt(text, "兒童"));
    }

    @Test
    public void videosDownloadThenPlay() throws Exception {
        Act_Manual_Video videos = item(index(), R.id.listview_index, 4);
        ListView list = (ListView) videos.findViewById(R.id.listview_video);
        assertEquals(Arrays.asList("引擎啟動說明", "輪胎更換說明"), shownRows(list));
        View download = list.getChildAt(0).findViewById(R.id.btn_download);
        // The download button must be shown with a real height, not merely present.
        assertTrue(download.isShown() && download.getHeight() > 0);
        // Before the download, tapping the row starts nothing and shows a toast instead.
        clickItem(list, 0);
        assertNull(shadowOf(videos).getNextStartedActivity());
        assertEquals("File path is incorrect.", ShadowToast.getTextOfLatestToast());

        download.performClick();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        // Confirming and settling lets the download finish before its results are read.
        settled(videos);

        Manu_Video video = app().getMyFavManualCarList().get(0).getArrayListManualVideo().get(0);
        assertEquals(app().getMyFavManualCarList().get(0).getSaveDirPath() + "start_engine.mp4", video.getSavePath());
        assertTrue(new File(video.getSavePath()).isFile());
        // Idled again so the list binds its row after the save and hides the button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.btn_download).getVisibility());
        Activity player = item(videos, R.id.listview_video, 0);
        assertEquals(Act_Manual_PlayVideo.class, player.getClass());
        assertEquals(video.getSavePath(), player.getIntent().getStringExtra("VIDEO_FILEPATH"));
    }

    @Test
    public void failedVideoDownloadAlertsAndKeepsTheButton() throws Exception {
        Act_Manual_Index index = index();
        // Video 1 is given a URL that the test expects to fail, and this is stored before the list
        // opens.
        app().getMyFavManualCarList().get(0).getArrayListManualVideo().get(1).setVideoFile("http://api.vendor.example/carApp/upload/missing.mp4");
        app().savePRE_MyFavManualCar();
        Act_Manual_Video videos = item(index, R.id.listview_index, 4);
        ListView list = (ListView) videos.findViewById(R.id.listview_video);

        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_download).performClick();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        settled(videos);

        // A failed download must raise the access-failure alert, keep the save path empty and
        // leave the button visible.
        assertTrue(alertText(latestAlert()).contains(videos.getString(R.string.dialog_api_access_fail)));
        assertEquals("", app().getMyFavManualCarList().get(0).getArrayListManualVideo().get(1).getSavePath());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.btn_download).getVisibility());
    }
}
