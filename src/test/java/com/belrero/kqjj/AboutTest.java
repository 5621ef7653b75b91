/*
 * Robolectric tests built on AppTest helpers (home, click, next, start, waitUntil, lastToast and
 * the stub server). They check the About texts, the office select screen's title and content, and
 * the update flow from UpdataUtil through UpdataService to the installer intent. The update helper
 * has to run the recorded service start by hand, because the tests see services only as recorded
 * intents.
 */
package com.belrero.kqjj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrero.kqjj.activity.AboutActivity;
import com.belrero.kqjj.activity.MainActivity;
import com.belrero.kqjj.activity.office.OfficeSelectActivity;
import com.belrero.kqjj.activity.user.UserCenterActivity;
import com.belrero.service.UpdataService;
import com.belrero.util.UpdataUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** About, the office select screen, and the update download. */
public class AboutTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheManifestVersionAndTheUpdateDate() throws Exception {
        // Reaches About the way a user does: the home screen, then the user icon, then the About
        // row.
        MainActivity main = home();
        click(main, R.id.iv_user);
        UserCenterActivity centre = next(main, UserCenterActivity.class);
        click(centre, R.id.tv_about);
        AboutActivity about = next(centre, AboutActivity.class);
        assertEquals("版本：V1.0.0", text(about, R.id.tv_version)); // the manifest's versionName
        assertEquals("更新时间：2017.07.31", text(about, R.id.tv_updata_time));
    }

    @Test
    public void officeSelectOpensWithItsTitleAndLayout() throws Exception {
        Activity select = start(new Intent(RuntimeEnvironment.getApplication(), OfficeSelectActivity.class));
        assertEquals("一键报警", text(select, R.id.base_title_text));
        // The screen's own layout must be the only child placed in the shared base content
        // container.
        assertEquals(1, ((ViewGroup) select.findViewById(R.id.base_content)).getChildCount());
    }

    /** The update call as the app's code would make it, the system starting the service it asks for. */
    private ShadowApplication update(Activity from, String url) throws Exception {
        // The version 1.0.1 and name kqjj passed here make up the file name kqjj_1.0.1.apk that
        // the download test expects.
        UpdataUtil.upDataAppVersion(from, url, "1.0.1", from.getPackageName(), "kqjj");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Robolectric only records the start, so the service is created and given one command,
        // with start id 1. When UpdataUtil refuses the link no service is recorded, hence the null
        // check.
        Intent service = app.getNextStartedService();
        if (service != null) Robolectric.buildService(UpdataService.class, service).create().startCommand(0, 1);
        return app;
    }

    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        MainActivity main = home();
        ShadowApplication app = update(main, server.baseUrl() + "download/app-update.apk");
        // The download finishes asynchronously, so the test polls until the installer intent is
        // recorded.
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the shared file: the server's .apk, downloaded into external storage.
        assertEquals("content://com.belrero.kqjj.fileProvider/update/Download/kqjj_1.0.1.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The bytes written under the app's external files directory must equal the stub server's
        // file.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/app-update.apk").toPath()),
                Files.readAllBytes(new File(main.getExternalFilesDir(null), "Download/kqjj_1.0.1.apk").toPath()));
    }

    @Test
    public void updateRefusesALinkWithoutApkAndReportsAFailedDownload() throws Exception {
        MainActivity main = home();
        update(main, server.baseUrl() + "download/app-update.zip");
        // A .zip link is refused with a toast right away, before any download.
        assertEquals("下载链接异常", lastToast());
        // A missing .apk fails later on the download thread, so the test waits for the failure
        // toast and then checks that no installer was opened.
        ShadowApplication app = update(main, server.baseUrl() + "download/missing.apk");
        waitUntil(() -> "下载失败".equals(lastToast()));
        assertNull(app.getNextStartedActivity());
    }
}
