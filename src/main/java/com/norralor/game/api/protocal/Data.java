/*
 * Reads a text asset line by line as UTF-8, replaces the {us}, {email} and {QQ} placeholders with
 * the given values, and returns the joined text for display.
 */
package com.norralor.game.api.protocal;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Data {
	/**
	 * 
	 * @param xml_path 本地隐私策略的xml路径
	 * @param us_name 你的公司名称
	 * @param us_email 你的公司邮箱
	 * @param us_qq 你的公司的客服qq号码
	 */
	public static String getPrivacyText(Context mContext,String xml_path, String us_name, String us_email, String us_qq){
		StringBuilder sb = new StringBuilder();
		InputStream Inputstream = null;
		BufferedReader buffreader = null;
		try {
			Inputstream = mContext.getAssets().open(xml_path);
			InputStreamReader stream = new InputStreamReader(Inputstream, "UTF-8");
			buffreader = new BufferedReader(stream);
			String line = null;
			// Lines are appended without their line breaks, so the result is one continuous
			// string, and every occurrence of a placeholder in a line is replaced; on an
			// IOException the text read up to that point is returned, which may be empty.
			while ((line = buffreader.readLine()) != null) {
				line=line.replace("{us}", us_name);
				line=line.replace("{email}", us_email);
				line=line.replace("{QQ}", us_qq);
				sb.append(line);
			}
			buffreader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
