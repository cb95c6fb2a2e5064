package com.selvabex.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into its pinyin, for searching names by their spelling.
 */
public class CharacterParser {

    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    /**
     * Lowercase, no tone marks, and ü written as v, so the result can be compared with plain typed
     * letters.
     */
    public CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The pinyin of each Chinese character run together ("张小明" gives "zhangxiaoming"); other
     * characters stay as they are.
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On this exception pinyin stays null, so the character is kept as it is.
                e.printStackTrace();
            }
            // A character with several readings takes its first; a character with no pinyin gets
            // null and is appended unchanged.
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
