package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.AppHarness.find;
import static unnamed.AppHarness.press;
import static unnamed.AppHarness.screen;
import static unnamed.AppHarness.waitFor;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.vz.ApiClient;

/** Photos: an album's grid and a photo; a photo from the phone's files and a camera snapshot uploaded. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhotosTest {

    @BeforeClass
    public static void startAndLogin() throws Exception {
        AppHarness.start();
        AppHarness.loginAsAnna();
    }

    @Test
    public void a_albumsGridPhotoAndUploadFromFilesIntoTheMobileAlbum() throws Exception {
        press("tab|1");
        waitFor(() -> screen() instanceof ProfileMenuScreen && find("fotos") != null);
        press("fotos");
        waitFor(() -> find("fotos|10") != null);
        press("fotos|10");
        waitFor(() -> screen() instanceof PhotoAlbumScreen
                && AppHarness.rowWith("img:0") != null);
        press(((ListItem) AppHarness.rowWith("img:0")).getUrl());
        waitFor(() -> screen() instanceof PhotoScreen);

        press("tab|0");
        waitFor(() -> screen() instanceof MainMenu && find("photo") != null);
        press("photo");
        waitFor(() -> find("upload") != null);
        press("upload");
        waitFor(() -> find("file:///c/photos/foto1.jpg") != null);
        press("file:///c/photos/foto1.jpg");
        waitFor(() -> ApiClient.callMethod("/Photos/UserAlbums", null, false, true)
                .contains("\"photoCount\":1"));
        assertTrue(ApiClient.callMethod("/Photos/GetMobile", null, false, true)
                .matches(".*\"content\":\"[0-9]+\".*"));
        waitFor(() -> find("Photo uploaded.") != null);
        press("OK");
    }

    @Test
    public void b_cameraSnapshotIsSentIntoTheMobileAlbum() throws Exception {
        System.setProperty("supports.video.capture", "true");
        press("tab|0");
        waitFor(() -> screen() instanceof MainMenu && find("photo") != null);
        press("photo");
        waitFor(() -> find("camera") != null);
        press("camera");
        waitFor(() -> Display.getDisplay(AppHelper.getMidlet()).getCurrent() instanceof PhotoCaptureCanvas);
        ((PhotoCaptureCanvas) Display.getDisplay(AppHelper.getMidlet()).getCurrent()).keyPressed(0);
        waitFor(() -> screen() instanceof PhotoScreen && find("send") != null);
        press("send");
        waitFor(() -> ApiClient.callMethod("/Photos/UserAlbums", null, false, true)
                .contains("\"photoCount\":2"));
    }

    @Test
    public void c_aPhoneWithoutAPhotoFolderShowsAnEmptyPhotoChoice() throws Exception {
        System.clearProperty("fileconn.dir.photos");
        waitFor(() -> find("OK") != null || find("tab|0") != null);
        if (find("OK") != null) {
            press("OK");
        }
        press("tab|0");
        waitFor(() -> screen() instanceof MainMenu && find("photo") != null);
        press("photo");
        waitFor(() -> find("upload") != null);
        press("upload");
        waitFor(() -> screen() instanceof PhotoBrowser && ((PhotoBrowser) screen()).ready);
        assertNull(find("file:///c/photos/foto1.jpg"));
    }
}
