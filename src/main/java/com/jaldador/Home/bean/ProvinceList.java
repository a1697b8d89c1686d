package com.jaldador.Home.bean;

public class ProvinceList {
    private String DICTIONARIES_ID;//ID
    private String NAME;//名称


    /** For the JSON mapper, which fills the fields through the setters. */
    public ProvinceList() {
    }

    /**
     * Used to build the leading "全部" entry, whose empty id means no province is chosen.
     */
    public ProvinceList(String id, String n){
        this.DICTIONARIES_ID = id;
        this.NAME = n;
    }
    public String getDICTIONARIES_ID() {
        return DICTIONARIES_ID;
    }

    public void setDICTIONARIES_ID(String DICTIONARIES_ID) {
        this.DICTIONARIES_ID = DICTIONARIES_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }
}
