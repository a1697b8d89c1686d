package com.jaldador.Home.bean;

public class CityList {
    private String DICTIONARIES_ID;//ID
    private String NAME;//名称


    /** For the JSON mapper, which fills the fields through the setters. */
    public CityList() {
    }

    /**
     * Used to build the leading entry of the city list, where an empty id stands for the whole
     * province.
     */
    public CityList(String id, String n){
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
