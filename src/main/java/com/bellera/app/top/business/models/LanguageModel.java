/*
 * Describes one language choice: a flag icon as an int, a country name, a language code and a
 * selected flag, all given at construction and each changeable afterwards through its setter.
 */
package com.bellera.app.top.business.models;

public class LanguageModel {

    int countryFlagIcon;
    String countryName;
    String languageCode;
    boolean isSelected;

    public LanguageModel(int countryFlagIcon , String countryName , String languageCode , boolean isSelected){
        this.countryFlagIcon = countryFlagIcon;
        this.countryName = countryName;
        this.languageCode = languageCode;
        this.isSelected = isSelected;
    }

    public int getCountryFlagIcon() {
        return countryFlagIcon;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * The getter shares its name with the field it reads, while the setter drops the is prefix, so
     * the boolean pair is isSelected and setSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setCountryFlagIcon(int countryFlagIcon) {
        this.countryFlagIcon = countryFlagIcon;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
