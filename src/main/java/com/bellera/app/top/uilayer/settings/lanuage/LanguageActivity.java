/*
 * A settings screen with three single-choice lists (language, theme and feel) that keeps the
 * user's picks in memory and writes them only when Done is pressed. onCreate reads the stored
 * values into default/changed pairs and then builds each list, preselecting the stored choice.
 * Each list's click listener updates only its changed value. Done compares each pair
 * case-insensitively: if nothing differs the page closes, otherwise only the differing values are
 * saved and the app is restarted. An idle timer held by the ScreenTimeOut singleton is restarted
 * on key presses, list clicks and touches that reach the activity, is stopped on pause, and closes
 * the page when it fires while the activity is in the foreground.
 */
package com.bellera.app.top.uilayer.settings.lanuage;

import reflection.ReflectionHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.FeelHelper;
import com.bellera.app.top.business.ThemeHelper;
import com.bellera.app.top.business.language.LocalManageUtil;
import com.bellera.app.top.business.models.FeelModel;
import com.bellera.app.top.business.models.LanguageModel;
import com.bellera.app.top.business.models.ThemeModel;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.FeelListAdapter;
import com.bellera.app.top.uilayer.adapters.LanguageListAdapter;
import com.bellera.app.top.uilayer.adapters.ThemeListAdapter;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class LanguageActivity extends BaseActivity implements ScreenTimeOutCallback {

    private Context context;
    /**
     * Holds this activity once initialization runs, and is passed to ScreenTimeOut so that the
     * timer calls timeOut() here when it fires.
     */
    private ScreenTimeOutCallback screenTimeOutCallback = null;

    private LinearLayout backLinear;
    private LinearLayout doneLinear;
    private RecyclerView recyclerView;
    private RecyclerView themeRecycleView;
    private RecyclerView feelRecycleView;
    private final ArrayList<LanguageModel> languageModelArrayList = new ArrayList<>();
    private final ArrayList<ThemeModel> themeModelArrayList = new ArrayList<>();
    private final ArrayList<FeelModel> feelModelArrayList = new ArrayList<>();

    private LanguageListAdapter languageListAdapter = null;
    private ThemeListAdapter themeListAdapter = null;
    private FeelListAdapter feelListAdapter = null;

    /**
     * Each default value is read once at startup and its changed twin starts equal to it; list
     * clicks update only the changed values, and applyChanges compares the two to decide what to
     * save.
     */
    private String defaultLanguage;
    private String changedLanguage;
    private String defaultTheme;
    private String changedTheme;
    private String defaultFeel;
    private String changedFeel;

    /**
     * True between onResume and onPause; timeOut reads it so a timer firing while the activity is
     * paused does not close the page.
     */
    private boolean isActivtyForeGround;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        context = this;

        // Order matters: initialization binds the views and reads the preferences that
        // setClickEvents and initRecyclerView then use, so calling either one first would hit null
        // fields.
        initialization();
        setClickEvents();
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        LinearLayoutManager themeLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        themeRecycleView.setLayoutManager(themeLayoutManager);

        LinearLayoutManager feelLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        feelRecycleView.setLayoutManager(feelLayoutManager);

        // Each populate call rebuilds its list, attaches a fresh adapter with a click listener,
        // and then marks the stored value as selected.
        populateLanguageList();
        populateThemeList();
        populateFeelList();
    }

    private void initialization() {
        screenTimeOutCallback = LanguageActivity.this;

        backLinear = findViewById(R.id.al_backLinear);
        doneLinear = findViewById(R.id.al_doneLinear);
        recyclerView = findViewById(R.id.al_recyclerView);
        themeRecycleView = findViewById(R.id.al_ThemerecyclerView);
        feelRecycleView = findViewById(R.id.al_feel_recycler_view);
        defaultLanguage = LocalManageUtil.getSelectLanguage(context);
        // "Cyan" and "Bold" are fallbacks for when nothing is stored; they match entry names in
        // the theme and feel lists, so one entry is preselected even on first use.
        defaultTheme = ThemeHelper.getThemePreference(context, "Cyan");
        defaultFeel = FeelHelper.getFeelPreference(context, "Bold");

        changedLanguage = defaultLanguage;
        changedTheme = defaultTheme;
        changedFeel = defaultFeel;
    }

    private void setClickEvents() {
        backLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button returns RESULT_CANCELED, while the hardware back key,
                // the idle timeout and an unchanged Done all return RESULT_FIRST_USER.
                closePage(Activity.RESULT_CANCELED);
            }
        });

        doneLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The timer is stopped first so that it cannot fire and close the page while the
            	// changes are being applied.
            	stopScreenTimeOutThread();
            	// On WizorPOS devices the changes are applied on a worker thread
            	if(Utils.isWizorPOSModel(BaseActivity.getDeviceModelInfo())) {
            		// On these models applyChanges, including finish() or the app restart, runs on
            		// this new thread instead of the UI thread.
            		Thread buttonClick = new Thread(new Runnable() {
            			@Override
            			public void run() {
            				applyChanges();
            			}
            		});
            		buttonClick.start();
            	}
            	else {
            		applyChanges();
            	}
            }
        });
    }

    private void applyChanges() {
    	// The comparison ignores case, so a stored "elegant" against the picked "ELEGANT" counts
    	// as unchanged and the page simply closes.
    	if (defaultLanguage.equalsIgnoreCase(changedLanguage) && defaultTheme.equalsIgnoreCase(changedTheme)
    			&& defaultFeel.equalsIgnoreCase(changedFeel)) {
    		closePage(Activity.RESULT_FIRST_USER);
    	} else {
    		// Only the settings that differ are written. For example, changing only Cyan to
    		// BlueGrey saves the theme, leaves language and feel untouched, and then restarts the
    		// app so the new value takes effect.
    		if (!defaultLanguage.equalsIgnoreCase(changedLanguage)) {
    			languageChange();
    		}
    		if (!defaultTheme.equalsIgnoreCase(changedTheme)) {
    			ThemeHelper.setThemePreference(context, changedTheme);
    		}
    		if(!defaultFeel.equalsIgnoreCase(changedFeel)) {
    			FeelHelper.setFeelPreference(context, changedFeel);
    		}
    		Utils.reStartApp(context);
    	}
    }

    private void closePage(int resultcode) {
        Intent intent = new Intent();
        setResult(resultcode, intent);
        finish();
    }

    /**
     * Converts the picked code into the number stored by LocalManageUtil: "en" is saved as 1 and
     * "es" as 2. Any other code, or an empty value, saves nothing.
     */
    public void languageChange() {
        if(Utils.checkStringValue(changedLanguage)) {
            switch (changedLanguage) {
                case "en":
                    LocalManageUtil.saveSelectLanguage(context, 1);
                    break;
                case "es":
                    LocalManageUtil.saveSelectLanguage(context, 2);
                    break;
            }
        }
    }

    private void populateLanguageList() {
        languageModelArrayList.clear();

        // These codes must match the cases in languageChange and in the click listener below; a
        // code missing from either switch could be shown but never saved.
        languageModelArrayList.add(new LanguageModel(R.drawable.flag_united_states_of_america, "United States - English", "en", false));
        languageModelArrayList.add(new LanguageModel(R.drawable.flag_spain, "Spanish", "es", false));

        adaptToRecyclerView();
    }

    private void populateThemeList() {
        themeModelArrayList.clear();
        int cyanColor =R.color.cyan;
        // Theme names are what gets stored as the preference and are matched case-insensitively by
        // makeSelectionTheme when the screen opens.
        themeModelArrayList.add(new ThemeModel(cyanColor, "Cyan", false));
        int blueGreyColor = R.color.blue_grey_medium;
        themeModelArrayList.add(new ThemeModel(blueGreyColor, "BlueGrey", false));
        adaptToThemesRecyclerView();
    }

    private void populateFeelList() {
        feelModelArrayList.clear();
        // Names are stored through FeelHelper and matched case-insensitively by makeSelectionFeel,
        // so a stored "elegant" still preselects "ELEGANT".
        feelModelArrayList.add(new FeelModel(false, "Bold", false));
        feelModelArrayList.add(new FeelModel(true, "ELEGANT", false));
        adaptToFeelRecyclerView();
    }

    private void adaptToRecyclerView() {
        languageListAdapter = new LanguageListAdapter(context, languageModelArrayList);
        recyclerView.setAdapter(languageListAdapter);
        languageListAdapter.setListItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClicked(int position, Object object) {
                // Stopping and then starting the timer resets the idle countdown on every list
                // interaction.
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                try {
                    if (object instanceof LanguageModel) {
                        LanguageModel languageModel = (LanguageModel) object;
                        String languageCode = languageModel.getLanguageCode();

                        if (Utils.checkStringValue(languageCode)) {
                            // Only "en" and "es" are accepted; any other code leaves
                            // changedLanguage at its previous value.
                            switch (languageCode) {
                                case "en":
                                    changedLanguage = "en";
                                    break;
                                case "es":
                                    changedLanguage = "es";
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    ReflectionHelper.logException(e, new StringBuilder(":--exp--"), 'E');
                }
            }
        });
        // The stored selection is applied after the adapter is attached, so the
        // notifyDataSetChanged inside the selection method reaches the new adapter.
        getUserSettingPreference();
    }

    private void adaptToThemesRecyclerView() {
        themeListAdapter = new ThemeListAdapter(context, themeModelArrayList);
        themeRecycleView.setAdapter(themeListAdapter);
        themeListAdapter.setListItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClicked(int position, Object object) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                try {
                    if (object instanceof ThemeModel) {
                        ThemeModel themeModel = (ThemeModel) object;
                        changedTheme = themeModel.getThemeName();
                    }
                } catch (Exception e) {
                    ReflectionHelper.logException(e, new StringBuilder("ThemeName:--exp--"), 'E');
                }
            }
        });
        getThemePreference();
    }

    private void adaptToFeelRecyclerView() {
        feelListAdapter = new FeelListAdapter(context, feelModelArrayList);
        feelRecycleView.setAdapter(feelListAdapter);
        feelListAdapter.setListItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClicked(int position, Object object) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                try {
                    if (object instanceof FeelModel) {
                        FeelModel feelModel = (FeelModel) object;
                        changedFeel = feelModel.getFeelName();
                    }
                } catch (Exception e) {
                    ReflectionHelper.logException(e, new StringBuilder("FeelName:--exp--"), 'E');
                }
            }
        });
        getFeelPreference();
    }

    /**
     * Enforces a single selection: each entry's flag is set to whether its name equals themeName
     * ignoring case, so a previous selection is cleared. If no name matches, all entries end up
     * unselected.
     */
    private void makeSelectionTheme(String themeName) {
        for (int index = 0; index < themeModelArrayList.size(); index++) {
            boolean isSelection = false;
            String currentThemeName = themeModelArrayList.get(index).getThemeName();
            if (currentThemeName.equalsIgnoreCase(themeName)) {
                isSelection = true;
            }
            themeModelArrayList.get(index).setSelected(isSelection);
        }
        if (themeListAdapter != null) {
            themeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works the same way as makeSelectionTheme but matches on language code; for example, a stored
     * "ES" selects Spanish and deselects English.
     */
    private void makeSelectionTheLanguage(String languageCode) {
        for (int index = 0; index < languageModelArrayList.size(); index++) {
            boolean isSelection = false;
            String code = languageModelArrayList.get(index).getLanguageCode();
            if (code.equalsIgnoreCase(languageCode)) {
                isSelection = true;
            }
            languageModelArrayList.get(index).setSelected(isSelection);
        }
        if (languageListAdapter != null) {
            languageListAdapter.notifyDataSetChanged();
        }
    }

    private void makeSelectionFeel(String feelName) {
        for (int index = 0; index < feelModelArrayList.size(); index++) {
            boolean isSelection = false;
            String currentFeelName = feelModelArrayList.get(index).getFeelName();
            if (currentFeelName.equalsIgnoreCase(feelName)) {
                isSelection = true;
            }
            feelModelArrayList.get(index).setSelected(isSelection);
        }
        if (feelListAdapter != null) {
            feelListAdapter.notifyDataSetChanged();
        }
    }

    private void getUserSettingPreference() {
        try {
            // Re-reads the stored language instead of using defaultLanguage. Any exception while
            // reading or selecting is only logged, which leaves the list unselected.
            String language = LocalManageUtil.getSelectLanguage(context);
            if (Utils.checkStringValue(language)) {
                makeSelectionTheLanguage(language);
            }
        } catch (Exception e) {
            ReflectionHelper.logException(e, new StringBuilder("language:--exp--"), 'E');
        }
    }

    private void getThemePreference() {
        String themeName = ThemeHelper.getThemePreference(context, "Cyan");
        if (Utils.checkStringValue(themeName)) {
            makeSelectionTheme(themeName);
        }
    }

    private void getFeelPreference() {
        // Uses the same "Bold" fallback as initialization, so the highlighted entry agrees with
        // defaultFeel.
        String feelPreference = FeelHelper.getFeelPreference(context, "Bold");
        if(Utils.checkStringValue(feelPreference)) {
            makeSelectionFeel(feelPreference);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        // The hardware back key closes the page with RESULT_FIRST_USER, and the event is still
        // passed on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage(Activity.RESULT_FIRST_USER);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void timeOut() {
        try {
            BaseActivity.getmContext();
            // A timer that fires after onPause returns here without closing the page.
            if(!isActivtyForeGround) {
            	return;
            }
            closePage(Activity.RESULT_FIRST_USER);
        }catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    @Override
    public void onPause() {
        // The flag is cleared before the timer stops, so a timeout that arrives during the pause
        // is ignored.
        isActivtyForeGround = false;
        stopScreenTimeOutThread();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The flag is set before the timer starts, so a timeout from this run is able to close the
        // page.
        isActivtyForeGround = true;
        startScreenTimeOutThread();
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        return super.onTouchEvent(event);
    }

    public void stopScreenTimeOutThread() {
        new ScreenTimeOut();
        Utils.logPrint('D',"Idle_Screen_Timer stopScreenTimeOutThread: LanguageActivity ");
        // The timer is a shared singleton, so this stops whatever countdown is running, whichever
        // screen started it.
        ScreenTimeOut.getInstance().stopScreenTimeOutThread();
    }

    private void startScreenTimeOutThread(){
        new ScreenTimeOut();
        Utils.logPrint('D',"Idle_Screen_Timer startScreenTimeOutThread: LanguageActivity ");
        // Starts the countdown with the SCREEN_TIME_OUT duration and this activity's callback; the
        // callback is set in initialization, so calls before onCreate would pass null.
        ScreenTimeOut.getInstance().startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT, this.screenTimeOutCallback);
    }
}
