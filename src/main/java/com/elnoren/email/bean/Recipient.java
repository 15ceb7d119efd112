/*
 * Serializable contact entry holding a name, an email address, two pinyin spellings and a
 * selection flag. The name getter turns a missing name into an empty string. The two pinyin
 * getters return only an uppercased first letter, which suits index or grouping keys rather than
 * the full spelling.
 */
package com.elnoren.email.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Recipient implements Serializable {

    /**
     * Key strings spelled like the matching fields. select has no key here.
     */
    public static final String NAME           = "name";
    public static final String EMAIL          = "email";
    public static final String FULL_PINYIN    = "fullpinyin";
    public static final String SIMPLE_PINYIN  = "simplepinyin";

    private             String  name;
    private             String  email;
    private             String  fullpinyin;
    private             String  simplepinyin;
    /**
     * Never set by any constructor, so each new Recipient starts unselected.
     */
    private boolean select;

    public Recipient() {
        super();
    }

    public Recipient(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public Recipient(String name, String email, String fullpinyin, String simplepinyin) {
        this.name = name;
        this.email = email;
        this.fullpinyin = fullpinyin;
        this.simplepinyin = simplepinyin;
    }

    public String getName() {
        // A null or empty name comes back as "", so callers need no null check. getEmail has no
        // such guard and can return null.
        return !TextUtils.isEmpty(name) ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getFullpinyin() {
        // Returns only the first letter, uppercased. "zhangsan" gives "Z", "z" gives "Z", and null
        // or "" gives "".
        return !TextUtils.isEmpty(fullpinyin)?(fullpinyin.length()>1? fullpinyin.substring(0,1).toUpperCase():fullpinyin.toUpperCase()):"";
    }

    public void setFullpinyin(String fullpinyin) {
        this.fullpinyin = fullpinyin;
    }

    public String getSimplepinyin() {
        // Same rule as getFullpinyin: "zs" gives "Z", and null or "" gives "".
        return !TextUtils.isEmpty(simplepinyin)?(simplepinyin.length()>1?simplepinyin.substring(0,1).toUpperCase():simplepinyin.toUpperCase()):"";
    }

    public void setSimplepinyin(String simplepinyin) {
        this.simplepinyin = simplepinyin;
    }
}
