/*
 * Exercises the utility classes named in the class comment against Robolectric's application, its
 * permission state and real files. Several tests toggle WRITE_EXTERNAL_STORAGE with
 * ShadowApplication to show that file-based features act only while it is granted. Files and
 * folders they create are removed in finally blocks. Other tests cover typed preferences with
 * daily and monthly keys, zip extraction, meta-data lookups and the main-activity start. They also
 * cover reflective calls that report true whether or not they succeed, and the version and splash
 * checks.
 */
package com.norralor.game.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.norralor.game.api.Norralor;
import com.norralor.game.api.protocal.SharedInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** OtherADS, PrefUtil, LogUtil, GlobalUtil, ReflectUtils and Norralor. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow controls which permissions the application holds and records the broadcasts it
     * sends.
     */
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Deletes depth first because File.delete removes only empty folders; a plain file has no
     * children and is deleted directly.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    @Test
    public void adControlFromPropertiesFile() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).create().get();
        // An absolute path on the machine running the test. The loop finds the highest missing
        // folder so that the finally block removes only what this test creates.
        File dir = new File("/sdcard/parker/app");
        File props = new File(dir, app.getPackageName() + ".properties");
        File created = null;
        for (File f = dir; f != null && !f.exists(); f = f.getParentFile()) {
            created = f;
        }
        assertFalse(props.exists());
        // With no properties file, the activity-side call leaves the ad count at 0.
        OtherADS.initOtherAdOnActivity(act);
        assertEquals(0, Norralor.getAdsCtr());
        try {
            assertTrue(dir.isDirectory() || dir.mkdirs());
            // Without write permission the app-side call writes no file. Once the permission is
            // granted it writes the defaults: channel Default, an empty key and channel code 110.
            shadowApp.denyPermissions(WRITE);
            OtherADS.initOtherAdOnApp(app);
            assertFalse(props.exists());
            shadowApp.grantPermissions(WRITE);
            OtherADS.initOtherAdOnApp(app);
            Properties p = new Properties();
            try (FileReader r = new FileReader(props)) {
                p.load(r);
            }
            assertEquals("Default", p.getProperty("UMENG_CHANNEL"));
            assertEquals("", p.getProperty("AD_CTR_KEY"));
            assertEquals("110", p.getProperty("AD_CTR_CHANNEL"));
            // A count of 9 set directly goes back to 0, because the file as written has no
            // PRO_AD_CTR entry.
            Norralor.setAdsCtr(9);
            OtherADS.initOtherAdOnActivity(act);
            assertEquals(0, Norralor.getAdsCtr());

            // Appending PRO_AD_CTR=3 makes the next read set the count to 3. Denying the
            // permission again brings it back to 0, since the file is then not read.
            try (FileWriter w = new FileWriter(props, true)) {
                w.write("PRO_AD_CTR=3\n");
            }
            OtherADS.initOtherAdOnActivity(act);
            assertEquals(3, Norralor.getAdsCtr());
            shadowApp.denyPermissions(WRITE);
            OtherADS.initOtherAdOnActivity(act);
            assertEquals(0, Norralor.getAdsCtr());
            // a value that is not a number counts as none
            shadowApp.grantPermissions(WRITE);
            try (FileWriter w = new FileWriter(props, true)) {
                // Properties keeps the last line for a repeated key, so this replaces the earlier
                // 3.
                w.write("PRO_AD_CTR=three\n");
            }
            Norralor.setAdsCtr(9);
            OtherADS.initOtherAdOnActivity(act);
            assertEquals(0, Norralor.getAdsCtr());
        } finally {
            props.delete();
            if (created != null) {
                delete(created);
            }
        }
    }

    @Test
    public void prefValuesByTypeAndScope() {
        // Each row is a value and a default of the same type. Saving and reading back must return
        // the value, under a key built from the value itself, such as k5.
        Object[][] valueAndDefault = {{true, false}, {5, 0}, {6L, 0L}, {1.5f, 0f}, {"text", ""}};
        for (Object[] v : valueAndDefault) {
            PrefUtil.saveValue(app, "k" + v[0], v[0]);
            assertEquals(v[0], PrefUtil.getValue(app, "k" + v[0], v[1]));
        }
        // Reading a saved double with a string default returns that default.
        PrefUtil.saveValue(app, "d", 2.5);
        assertEquals("none", PrefUtil.getValue(app, "d", "none"));
        // A default whose type differs from the stored value gives null, as does a null default.
        // Here k5 holds an int and ktext holds a string.
        assertNull(PrefUtil.getValue(app, "k5", "other type"));
        assertNull(PrefUtil.getValue(app, "ktext", null));

        // The second argument chooses the key. False keeps the bare name, true stores under
        // keyOfToday(name) and Monthly under keyOfThisMonth(name), so reading the bare "day" key
        // gives the default 0.
        new PrefUtil(app, "once", false).lSaveValue(1);
        new PrefUtil(app, "day", true).lSaveValue(2);
        new PrefUtil(app, "month", PrefUtil.Type.Monthly).lSaveValue(3);
        assertEquals(1, (int) PrefUtil.getValue(app, "once", 0));
        assertEquals(2, (int) PrefUtil.getValue(app, PrefUtil.keyOfToday("day"), 0));
        assertEquals(3, (int) PrefUtil.getValue(app, PrefUtil.keyOfThisMonth("month"), 0));
        assertEquals(0, (int) PrefUtil.getValue(app, "day", 0));
    }

    @Test
    public void logBroadcastsOnlyAfterInitWithFlagFileAndPermission() throws Exception {
        // Before init the message goes only to the local log, joined as tag - message.
        LogUtil.sendLog("tag", "one");
        assertEquals("tag - one", ShadowLog.getLogsForTag("LogUtil false").get(0).msg);
        Activity act = Robolectric.buildActivity(Activity.class).create().get();
        File flag = new File(Environment.getExternalStorageDirectory(), "flag.flag");
        shadowApp.grantPermissions(WRITE);
        // The first init has the permission but no flag file; the second, after the file exists,
        // has the file but no permission. Neither setup sends a broadcast.
        LogUtil.init(act);
        LogUtil.sendLog("two");
        assertTrue(flag.createNewFile());
        try {
            shadowApp.denyPermissions(WRITE);
            LogUtil.init(act);
            LogUtil.sendLog("three");
            assertTrue(shadowApp.getBroadcastIntents().isEmpty());
            shadowApp.grantPermissions(WRITE);
            // Only with both the flag file and the permission present at init does a message go
            // out, and exactly one broadcast is recorded.
            LogUtil.init(act);
            LogUtil.sendLog("tag", "four");
        } finally {
            // Deleted in finally so that a failed assertion does not leave the flag file behind
            // for later tests.
            assertTrue(flag.delete());
        }
        Intent sent = shadowApp.getBroadcastIntents().get(0);
        assertEquals(1, shadowApp.getBroadcastIntents().size());
        assertEquals("dev.debugger.logger", sent.getAction());
        // The broadcast is explicit, addressed to a fixed receiver component, and carries the
        // joined text as an extra.
        assertEquals(new ComponentName("dev.lei.debuger", "log.LogReceiver"), sent.getComponent());
        assertEquals("tag - four", sent.getStringExtra("log.extra.msg"));
    }

    @Test
    public void unzipsFilesAndFoldersUnderTarget() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // A folder entry with no data, and a file two folders deep whose parents have no entries
        // of their own, so extraction must create them.
        zip.putNextEntry(new ZipEntry("empty/"));
        zip.putNextEntry(new ZipEntry("deep/er/big.txt"));
        byte[] big = new byte[3000];
        Arrays.fill(big, (byte) 'x');
        zip.write(big);
        zip.close();
        File tmp = Files.createTempDirectory("unzip").toFile();
        try {
            File target = new File(tmp, "data");
            // The target folder does not exist beforehand, so extraction has to create it as well.
            GlobalUtil.unZip_data(new ByteArrayInputStream(bytes.toByteArray()), target.getPath());
            assertTrue(new File(target, "empty").isDirectory());
            assertTrue(Arrays.equals(big, Files.readAllBytes(new File(target, "deep/er/big.txt").toPath())));
        } finally {
            delete(tmp);
        }
    }

    @Test
    public void metaDataPermissionsAndMainActivity() {
        Activity act = Robolectric.buildActivity(Activity.class).create().get();
        // A missing or empty entry gives getMeta an empty string. For us_qq the two lookups
        // differ: getMeta returns 10000 while getMetaData returns null.
        assertEquals("示例游戏工作室", GlobalUtil.getMeta(app, "us_name"));
        assertEquals("10000", GlobalUtil.getMeta(app, "us_qq"));
        assertEquals("", GlobalUtil.getMeta(app, "switch_key"));
        assertEquals("示例游戏工作室", GlobalUtil.getMetaData(act, "us_name"));
        assertNull(GlobalUtil.getMetaData(act, "us_qq"));
        // a manifest with no meta-data at all
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        // With no meta-data bundle at all, getMeta falls back to an empty string and getMetaData
        // to null.
        assertEquals("", GlobalUtil.getMeta(app, "us_name"));
        assertNull(GlobalUtil.getMetaData(act, "us_name"));

        String[] both = {WRITE, Manifest.permission.VIBRATE};
        // An empty list counts as granted. A list passes only when every permission in it is
        // granted.
        assertTrue(GlobalUtil.isGrantExternalPermissions(app, new String[0]));
        shadowApp.denyPermissions(both);
        shadowApp.grantPermissions(WRITE);
        assertTrue(GlobalUtil.isGrantExternalPermissions(app, new String[]{WRITE}));
        assertFalse(GlobalUtil.isGrantExternalPermissions(app, both));

        // The launcher intent names demo.MainActivity by class and is started as a new task, with
        // no other flag set.
        GlobalUtil.startMainActivity(act);
        Intent start = shadowOf(act).getNextStartedActivity();
        assertTrue(new Intent(Intent.ACTION_MAIN).setClassName(act, "demo.MainActivity")
                .addCategory(Intent.CATEGORY_LAUNCHER).filterEquals(start));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, start.getFlags());
    }

    @Test
    public void reflectionCallsAreAlwaysTrue() {
        // Calls Norralor.set_src_txt reflectively; the stored string then comes back from
        // get_string.
        assertTrue(ReflectUtils.InvokeStaticVoidMethod("com.norralor.game.api.Norralor", "set_src_txt",
                new Class[]{String.class}, new Object[]{"源"}));
        assertEquals("源", Norralor.get_string());
        // After these two successful calls, two lines have been logged under ExportJavaFunction.
        assertTrue(ReflectUtils.InvokeStaticVoidMethod("com.google.utils.OtherRewardUtils", "reward_failed"));
        assertEquals(2, ShadowLog.getLogsForTag("ExportJavaFunction").size());
        PrefUtil pref = new PrefUtil(app, "r", false);
        // The parameter types must match the declared ones. Object finds lSaveValue, while Integer
        // below does not, so 5 is never saved and 4 remains.
        assertTrue(ReflectUtils.InvokeVoidMethod(pref, "lSaveValue", new Class[]{Object.class}, new Object[]{4}));
        assertEquals(4, (int) pref.lGetValue(0));

        // An unknown class, a mismatched signature and the IvbUtil call all still return true, and
        // together they log three lines under ReflectUtils_xyz.
        assertTrue(ReflectUtils.InvokeStaticVoidMethod("no.such.Cls", "m"));
        assertTrue(ReflectUtils.InvokeVoidMethod(pref, "lSaveValue", new Class[]{Integer.class}, new Object[]{5}));
        assertTrue(ReflectUtils.InvokeStaticVoidMethod("com.norralor.game.api.util.IvbUtil", "destoryBtn"));
        assertEquals(3, ShadowLog.getLogsForTag("ReflectUtils_xyz").size());
        assertEquals(4, (int) pref.lGetValue(0));
    }

    @Test
    public void versionNameAndSplashAfterConsent() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // onActivityCreate runs before the version name is read. The splash is allowed only once
        // consent is stored.
        Norralor.onActivityCreate(act);
        assertEquals("版本号1.1", Norralor.getVersionName());
        assertFalse(Norralor.canShowSplash(act));
        SharedInfoService.getInstance(act).setIsAgreeProtocl(true);
        assertTrue(Norralor.canShowSplash(act));
    }
}
