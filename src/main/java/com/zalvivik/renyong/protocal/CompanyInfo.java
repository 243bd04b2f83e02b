/*
 * Enumerates contact records, each holding a display name, an email, a QQ number and an address.
 * An empty display name falls back to the constant's own name, and toString returns the display
 * name.
 */
package com.zalvivik.renyong.protocal;

import android.text.TextUtils;

public enum CompanyInfo {
    北京中梦网络科技有限公司("", "contact_a@mail.example", "10000001", "示例市甲区一号路1号"),
    南京伦焰网络科技有限公司("", "contact_b@mail.example", "10000002", "示例市乙区二号路2号"),
    南京原极信息科技有限公司("", "contact_c@mail.example", "10000003", "示例市丙区三号路3号"),
    成都天羽艺游科技有限公司("", "contact_d@mail.example", "", "示例市丁区四号路4号"),
    天津羽仁科技有限公司("", "contact_e@mail.example", "", "示例市戊区五号路5号"),
    北京天舒互娱科技有限公司("", "contact_f@mail.example", "", "示例市己区六号路6号"),
    深圳悦信文化科技有限公司("", "contact_g@mail.example", "", "示例市庚区七号路7号"),
    深圳羽游科技有限公司("", "contact_h@mail.example", "", "示例市辛区八号路8号"),
    深圳羽仁科技有限公司("", "contact_i@mail.example", "", "示例市壬区九号路9号"),
    深圳石纪元科技有限公司("", "contact_a@mail.example", "10000001", "示例市癸区十号路10号"),
    北京尚乐科技有限公司("", "contact_j@mail.example", "", "示例市子区十一号路11号"),
    /**
     * Only this constant supplies its own display name, and several others leave the QQ number
     * empty.
     */
    金萪哲信_深圳_科技有限公司("示例（某地）科技有限公司", "contact_h@mail.example", "10000004", "示例市丑区十二号路12号");

    public final String usName;
    public final String emali;
    public final String qq;
    public final String address;

    CompanyInfo(String usName, String emali, String qq, String address) {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to name().
        if (TextUtils.isEmpty(usName)) {
            this.usName = name();
        } else {
            this.usName = usName;
        }
        this.emali = emali;
        this.qq = qq;
        this.address = address;
    }

    @Override
    public String toString() {
        return usName;
    }
}
