/*
 * Holds static settings for the policy screens and builds policy text. getPrivacyText reads an
 * asset file line by line, fills the {us}, {email}, {address} and {QQ} placeholders, and returns
 * the joined result.
 */
package com.zalvivik.renyong;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CpConsts {
    public static boolean debug = false;
    public static boolean style_dialog = true;
    /**
     * ProtoclApi puts these asset names in the xml_path extra for its three links; entry i of
     * textZoomCfg goes with the i-th path.
     */
    public static String xml_path_1 = "privacy.html";
    public static String xml_path_2 = "service_policy.html";
    public static String xml_path_3 = "user.html";
    //text zoom config item1, item2, item3
    public static boolean[] textZoomCfg = new boolean[]{false, false, true};
    private  static final String Tag = CpConsts.class.getSimpleName();

    public static String getPrivacyText(Context context, String file,String usName, String email, String qq, String address) {
        StringBuilder builder = new StringBuilder();
        try {
            InputStream is = context.getAssets().open(file);
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(isr);
            String str;
            // Lines are appended with no separator between them. Each argument must be non-null,
            // because String.replace throws NullPointerException on a null replacement.
            while ((str = reader.readLine()) != null) {

                str = str.replace("{us}", usName);
                str = str.replace("{email}", email);
                str = str.replace("{address}", address);
                str = str.replace("{QQ}", qq);

                builder.append(str);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
