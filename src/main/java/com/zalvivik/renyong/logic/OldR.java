/*
 * Maps resource ids listed in an asset public.xml to the ids that the running package assigns to
 * the same type and name. init loads the table into old_res once, and it must run before get
 * translates anything. get falls back to the id it was given whenever no mapping can be made.
 */
package com.zalvivik.renyong.logic;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.vivo.ad.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OldR {
    static Map<Integer, Pair<String, String>> old_res;
    public static Context mContext;
    /**
     * Captures the type, the name and the hex digits after 0x. A line matches only with exactly
     * this spacing and a closing " />".
     */
    static Pattern pattern = Pattern.compile("<public type=\"(.*?)\" name=\"(.*?)\" id=\"0x(.*?)\" />");

    public static void init(Context context) {
        // Later calls keep the first context and table.
        if (init_once) {
            return;
        }
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
        old_res = new HashMap<>();
        load_old_res();
        init_once = true;
    }

    static void print_res() {
        Set<Integer> keys = old_res.keySet();
        for (int id : keys) {
            Pair stringPair = old_res.get(id);
            Log.e("OLD_RES", "id = 0x" + Integer.toHexString(id) + " type = " + stringPair.first + " name = " + stringPair.second);
        }
        Log.e("OLD_RES", "id = 0x" + Integer.toHexString(OldR.get(R.string.abc_font_family_title_material)));
    }

    static void load_old_res() {
        try {
            // If the asset cannot be read, the table stays empty and init still marks itself done,
            // so get returns every id unchanged.
            InputStream is = mContext.getAssets().open("public.xml");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    Pair stringPair = new Pair(matcher.group(1), matcher.group(2));
                    // For example, id="0x7f0b0001" becomes key 0x7f0b0001 mapped to the pair
                    // (type, name). A repeated id keeps the pair from its last line.
                    old_res.put(Integer.parseInt(matcher.group(3), 16), stringPair);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int get(int id) {
        if (mContext == null) {
            return id;
        }
        Pair stringPair = old_res.get(id);
        if (stringPair == null) {
            return id;
        }
        // getIdentifier returns 0 for a name the package lacks, and the original id is kept in
        // that case.
        int ret = mContext.getResources().getIdentifier(stringPair.second.toString(), stringPair.first.toString(), mContext.getPackageName());
        return ret != 0 ? ret : id;
    }

    static boolean init_once = false;
}
