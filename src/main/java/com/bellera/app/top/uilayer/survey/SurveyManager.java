/*
 * Decides from ValueAdd settings whether the survey is on and which question it shows, through a
 * lazily created shared instance.
 */
package com.bellera.app.top.uilayer.survey;

import com.bellera.app.top.business.models.parameters.ValueAdd;

public class SurveyManager {

    private static SurveyManager surveyManager;

    public static SurveyManager getInstance() {
        if (surveyManager == null) {
            surveyManager = new SurveyManager();
        }
        return surveyManager;
    }

    public boolean surveyEnabled(ValueAdd valueAdd) {
        if (valueAdd != null) {
            // Only the exact value "1" enables the survey; a null ValueAdd gives false.
            if (valueAdd.getCUS_SURV().equals("1")) {
                return true;
            }
        }
        return false;
    }

    public String getSurveyQuest(ValueAdd valueAdd) {
        if (valueAdd != null) {
            if (surveyEnabled(valueAdd)) {
                return valueAdd.getSUR_Q();
            }
        }
        // Empty text is returned when the survey is off or no ValueAdd is given.
        return "";
    }
}
