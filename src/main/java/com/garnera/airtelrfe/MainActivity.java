/*
 * Drives the main screen of a race-event app. It tracks runners' bib numbers and shows their
 * results, switches between result lookup and registration based on a fixed event date, and hosts
 * a web view for route, info and registration pages. onCreate binds views and handles the launch
 * intent. onReady runs a full setup on its first call and a refresh on later ones, loading bib
 * results through RaceStatsTask and then the theme list through reloadThemes. The tracked bibs
 * live in the session as one comma-separated string; bibNumbers holds the part a RaceStatsTask
 * should fetch, and bibEntries is the list BibAdapter renders.
 */
package com.garnera.airtelrfe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garnera.common.GameConfig;
import com.garnera.dialogs.ContactInfo;
import com.garnera.dialogs.EventDetails;
import com.garnera.dialogs.ListEntry;
import com.garnera.dialogs.NavDrawerController;
import com.garnera.dialogs.ViewDimensions;
import com.garnera.facebook.FacebookManager;
import com.garnera.gcm.GcmHelper;
import com.garnera.gcm.PlayServicesConnector;
import com.garnera.net.JsonPoster;
import com.garnera.net.NetworkUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        FacebookManager.LoginListener, PlayServicesConnector.ResolutionListener,
        NavDrawerController.OnUrlRequestListener {
    private DrawerLayout drawerLayout;
    private ListView leftDrawerList;
    /**
     * Labels for the navigation drawer, read from resources in onCreate and handed to
     * NavDrawerController.
     */
    private String[] drawerItems;
    private ListView themeList = null;
    LinearLayout themeContainer = null;
    /**
     * Filled by loadThemes, emptied by reloadThemes before each load, and indexed by position in
     * computeProgressPercent.
     */
    ArrayList<ListEntry> themes = new ArrayList<ListEntry>();
    String themeColor;
    private ListEntry currentTheme;
    /**
     * Filled by StatsTask and passed whole to StatsActivity by openStats.
     */
    private ArrayList<EventDetails> playerStats = new ArrayList<EventDetails>();

    /**
     * True until the first onReady finishes; it selects full setup over a refresh of bib results
     * or themes.
     */
    private boolean firstRun = true;
    private NavDrawerController navigationDrawer = null;
    FacebookManager facebookManager = null;
    ImageButton soundButton = null;
    String themeId = null;
    private ExecutorService executor = null;
    boolean loggedIn = false;
    /**
     * Replaced from storage on login when useLocalGames is set, then uploaded by SyncGamesTask.
     */
    private ArrayList<ViewDimensions> pendingGames = new ArrayList<ViewDimensions>();
    /**
     * Games returned by the server during a sync; SyncGamesTask appends to it and saves the whole
     * list.
     */
    private ArrayList<ViewDimensions> syncedGames = new ArrayList<ViewDimensions>();
    boolean useLocalGames = false;

    private PlayServicesConnector playServices = null;
    private boolean checked = false;
    private String pendingPurchase = null;
    private AlertDialog dialog = null;

    LinearLayout inputBibLayout = null;
    LinearLayout optionsLayout = null;
    public EditText bibInput = null;
    Button bibButton = null;
    ListView bibList = null;
    /**
     * Rows shown by BibAdapter; RaceStatsTask inserts its results at the front of this list on the
     * UI thread.
     */
    ArrayList<ContactInfo> bibEntries = new ArrayList<ContactInfo>();
    BibAdapter bibAdapter = null;
    Button routeMapButton = null;
    Button raceInfoButton = null;
    Button registerButton = null;
    Button raceResultsButton = null;
    /**
     * The bibs the next RaceStatsTask requests: the whole comma-separated session set on a load or
     * refresh, or the single new bib after submitBibNumber.
     */
    private String bibNumbers = null;
    /**
     * While set, a finished RaceStatsTask calls reloadThemes instead of hiding the progress
     * indicator, so bib results load first and themes second.
     */
    private boolean initialLoad = true;

    WebView registerWebView = null;
    ProgressBar progressBar = null;
    String platformName = "MOBAPP";

    private String eventDate = "27/11/2016";
    /**
     * Day, month and four-digit year; a parsed date is midnight at the start of that day in the
     * device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Stays null if parsing fails; each date check retries the parse before use and skips the date
     * logic if it is still null.
     */
    private Date eventDateParsed = null;

    ImageView eventInfoImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        facebookManager = new FacebookManager(this);
        setContentView(R.layout.activity_main);
        drawerItems = getResources().getStringArray(R.array.navigation_drawer_items_array);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawerList = (ListView) findViewById(R.id.lv_leftDrawer);

        eventInfoImage = (ImageView) findViewById(R.id.iv_EventInfo);

        themeContainer = (LinearLayout) findViewById(R.id.ll_themeListContainer);

        bibList = (ListView) findViewById(R.id.lv_BiBs);
        inputBibLayout = (LinearLayout) findViewById(R.id.ll_inputBiB);
        optionsLayout = (LinearLayout) findViewById(R.id.ll_Options);
        bibInput = (EditText) findViewById(R.id.et_inputBiB);
        bibButton = (Button) findViewById(R.id.btn_inputBiB);
        bibButton.setOnClickListener(this);
        routeMapButton = (Button) findViewById(R.id.btn_RouteMap);
        routeMapButton.setOnClickListener(this);
        raceInfoButton = (Button) findViewById(R.id.btn_RaceInfo);
        raceInfoButton.setOnClickListener(this);

        raceResultsButton = (Button) findViewById(R.id.btn_RaceResults);
        raceResultsButton.setOnClickListener(this);

        registerButton = (Button) findViewById(R.id.btn_RegisterNow);
        registerButton.setOnClickListener(this);

        registerWebView = (WebView) findViewById(R.id.webView_RegisterNow);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_RegisterNow);
        registerWebView.getSettings().setJavaScriptEnabled(true);
        registerWebView.setWebChromeClient(new ProgressChromeClient(this));

        // The sound button is created in code rather than found in the layout; its id routes its
        // clicks to the ib_sound case of onClick.
        soundButton = new ImageButton(this);
        soundButton.setId(R.id.ib_sound);
        soundButton.setOnClickListener(this);

        // Two worker threads; the pool is shut down in onDestroy.
        executor = Executors.newFixedThreadPool(2);

        // A launch from a notification only dismisses that notification. Any other launch may
        // carry a url extra, which is opened only when it has an http or https scheme.
        String source = getIntent().getStringExtra("intent_source");
        if (GameConfig.MenuAction.NOTIFICATION.name().equals(source)) {
            // -1 is the fallback when the extra is absent, so nothing is cancelled then.
            int id = getIntent().getIntExtra("notification_id", -1);
            if (id != -1) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(id);
            }
        } else {
            String url = getIntent().getStringExtra("url");
            if (url != null && isWebUrl(url)) {
                showWebPage(url, false);
            }
        }

        try {
            // Parsed once up front; if this fails, the later date checks retry.
            eventDateParsed = dateFormat.parse(eventDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The scheme is compared case-insensitively, so an upper-case HTTPS scheme passes. A string
     * without a scheme gives a null scheme, and equalsIgnoreCase(null) is false, so relative paths
     * are rejected along with other schemes.
     */
    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Adds the typed bib to the session's comma-separated set unless it is already there, then
     * fetches results for that one bib. For a stored set "101,205", entering 205 matches and
     * fetches nothing. Entering 330 stores "101,205,330" and runs RaceStatsTask with bibNumbers
     * "330", whose row is then put at the top. Input is compared as typed, without trimming, and
     * the field is cleared even when it was empty.
     */
    private void submitBibNumber() {
        boolean succ = false;
        String val = bibInput.getText().toString();
        if (!val.equals("")) {
            // Switches the content area from the web view to the bib list so the new result is
            // visible.
            progressBar.setVisibility(View.GONE);
            registerWebView.setVisibility(View.GONE);
            bibList.setVisibility(View.VISIBLE);

            String bibNums = session.getBibSet();
            if (bibNums != null) {
                String[] bibs = bibNums.split(",");

                for (int i = 0; i < bibs.length; i++) {
                    if (val.equals(bibs[i])) {
                        succ = true;
                        break;
                    }
                }
                if (!succ) {
                    bibNums += ("," + val);
                    session.setBibSet(bibNums);
                }
            } else {
                session.setBibSet(val);
            }

            // only a bib number that is not tracked yet is fetched
            if (!succ) {
                // Narrows the request to the new bib; rows already in bibEntries stay, and
                // onPostExecute inserts the new one at the front.
                bibNumbers = val;
                new RaceStatsTask().execute();
            }
        }
        bibInput.setText("");
    }

    /**
     * On the first call this builds the drawer, sizes the theme views, sets the sound icon and
     * attaches the adapter. It then either shows a blocking no-network dialog, or loads bib
     * results, or loads themes directly, and it registers for push. Later calls clear bibEntries
     * and refetch every tracked bib, or reload themes when none are tracked. Every call ends by
     * choosing result-lookup or registration controls by the event date.
     */
    @Override
    public void onReady() {
        // The connector is fetched and given this listener on every call, not only the first.
        playServices = PlayServicesConnector.getInstance(this);
        playServices.setListener(this);
        if (firstRun) {
            // The controller is kept across calls, but init runs only on the first.
            if (navigationDrawer == null) {
                navigationDrawer = new NavDrawerController(GameConfig.ScreenType.MAIN_SCREEN.toString(),
                        this, drawerLayout, drawerItems, leftDrawerList, playServices);
                navigationDrawer.setUrlListener(this);
            }
            navigationDrawer.init();
            updateThemeViews();
            updateSoundIcon(session.getSoundState());
            bibAdapter = new BibAdapter();
            bibList.setAdapter(bibAdapter);
            // The dialog's single button uses FinishActivityClickListener and the dialog can't be
            // cancelled, so nothing is loaded without a connection.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Internet connection not available. Please connect and open the app.");
                builder.setNeutralButton("OK",
                        new FinishActivityClickListener(this));
                builder.setCancelable(false);
                builder.show();
            } else {
                // initialLoad still holds its initial true here, so the finished RaceStatsTask
                // goes on to reloadThemes.
                if ((bibNumbers = session.getBibSet()) != null) {
                    new RaceStatsTask().execute();
                } else {
                    reloadThemes();
                    initialLoad = false;
                }
            }
            registerForPush();
        } else {
            if ((bibNumbers = session.getBibSet()) != null) {
                // bibEntries must be cleared first because RaceStatsTask inserts at the front;
                // without this, a refresh would duplicate every row.
                initialLoad = true;
                bibEntries.clear();
                new RaceStatsTask().execute();
            } else {
                initialLoad = false;
                reloadThemes();
            }
        }
        firstRun = false;

        onMessage(GameConfig.ScreenType.MAIN_SCREEN.name());
        if (eventDateParsed == null) {
            try {
                eventDateParsed = dateFormat.parse(eventDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // results can be looked up from the event date on, registration only before it
        if (eventDateParsed != null) {
            Date currDate = new Date();
            // The parsed date is midnight at the start of the event day, so after() is true for
            // the rest of that day; equals only adds that exact instant.
            if (currDate.after(eventDateParsed) || currDate.equals(eventDateParsed)) {
                raceResultsButton.setEnabled(true);
                registerButton.setVisibility(View.GONE);
                inputBibLayout.setVisibility(View.VISIBLE);
            } else {
                raceResultsButton.setEnabled(false);
                inputBibLayout.setVisibility(View.GONE);
                registerButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * themes is emptied before the StartupThread starts, so a reload does not append to the
     * previous list. The progress indicator shown here is hidden by onThemesLoaded or by the
     * JSON-error path of loadThemes.
     */
    private void reloadThemes() {
        showProgress();
        themes.clear();
        new StartupThread(this).start();
    }

    /**
     * Session sound state 1 shows the on image and 2 the off image; any other value leaves the
     * button's background as it was.
     */
    private void updateSoundIcon(int status) {
        switch (status) {
            case 1:
                soundButton
                        .setBackgroundResource(R.drawable.bg_sound_on);
                break;
            case 2:
                soundButton
                        .setBackgroundResource(R.drawable.bg_sound_off);
                break;
            default:
                break;
        }
    }

    /**
     * Registration is attempted only when the helper reports the SDK as supported.
     */
    private void registerForPush() {
        GcmHelper checker = new GcmHelper(this);

        if (checker.isSdkSupported()) {
            checker.ensureRegistered();
        }
    }

    private void updateThemeViews() {
        // Posted to the UI thread so this can be called from any thread.
        runOnUiThread(new LayoutSizingRunnable(this));
    }

    /**
     * Requests the theme list as a guest and fills themes with one ListEntry per theme, mapping
     * id, name and totalquest. The retry loop posts at most three times: the counter goes 1, 2, 3
     * and stops at 3 or at the first non-null reply. onThemesLoaded runs whenever no JSONException
     * occurs, even with no reply or a failed check, so the list refreshes even if empty. A
     * JSONException only hides the progress indicator and leaves any themes parsed before the
     * error in the list.
     */
    final void loadThemes() {
        try {
            byte attemptCount = 0;

            JSONObject inputObj = new JSONObject();
            inputObj.put("action", "getthemes");
            inputObj.put("fb_sig_user", "guest");
            JSONObject outputObjExp = null;

            // up to three attempts while there is no response
            do {
                outputObjExp = JsonPoster
                        .postJson(false, "http://www.studio.example/runapp/php/engine/index.php", inputObj);
            } while (++attemptCount < 3
                    && outputObjExp == null);

            // optString gives an empty string for a missing check field, so a reply without one
            // counts as a failure instead of throwing.
            if (outputObjExp != null && outputObjExp
                    .optString("check")
                    .equalsIgnoreCase("success")) {
                JSONArray themeList = outputObjExp.getJSONArray("themes");

                if (themeList != null) {
                    for (int i = 0; i < themeList.length(); i++) {
                        JSONObject themeDetails = themeList
                                .getJSONObject(i);
                        // getInt and getString throw on a missing or mistyped field, which ends
                        // the loop through the catch below.
                        int position = themeDetails.getInt("id");
                        String name = themeDetails.getString("name");
                        int count = themeDetails.getInt("totalquest");

                        ListEntry theme = new ListEntry();
                        theme.setId(position);
                        theme.setName(name);
                        theme.setQuestionCount(count);

                        themes.add(theme);
                    }
                }
            }
            onThemesLoaded();
        } catch (JSONException e) {
            hideProgress();
        }
    }

    /**
     * updateThemeList posts the refresh to the UI thread, and the progress indicator is hidden
     * right after.
     */
    private void onThemesLoaded() {
        updateThemeList();
        hideProgress();
    }

    /**
     * Percentage of a theme's questions finished, by integer division: 3 finished games of 12
     * questions gives 300 / 12 = 25. Zero finished games returns 0 without dividing. Otherwise the
     * theme at arrayIndex must exist and have a nonzero question count.
     */
    int computeProgressPercent(int themeId, int arrayIndex) {
        int level = storage.getQuiz().countFinishedGames(themeId);
        return level > 0 ? (100 * level / themes.get(arrayIndex).getQuestionCount())
                : 0;
    }

    void updateThemeList() {
        runOnUiThread(new ThemeListPopulator(this));
    }

    /**
     * Sets the shared soundEnabled flag before leaving, so pauseTasks (which stops music only when
     * the flag is false) leaves it playing. It also keeps the theme and colour, which openStats
     * later passes on.
     */
    void openBoard(ListEntry theme, String col) {
        GameConfig.soundEnabled = true;
        currentTheme = theme;
        themeColor = col;

        Intent intent = new Intent(this, BoardActivity.class);
        intent.putExtra("Key_themeId", currentTheme.getId());
        intent.putExtra("key_themeName", currentTheme.getName());
        intent.putExtra("key_themeColor", themeColor);

        startActivity(intent);
        overridePendingTransition(R.anim.slideinfromright,
                R.anim.slideouttoleft);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets work already submitted finish but accepts no new tasks.
        if (executor != null) {
            executor.shutdown();
        }
        if (facebookManager.tokenTracker != null) {
            facebookManager.tokenTracker.stopTracking();
        }
        if (facebookManager.profileTracker != null) {
            facebookManager.profileTracker.stopTracking();
        }
        // Deletes the files directly inside the app's game_images directory; nested directories
        // are not descended into.
        File dir = new File(getFilesDir().toString() + "/game_images");
        if (dir.exists()) {
            File[] contents = dir.listFiles();
            for (int i = 0; i < contents.length; i++) {
                contents[i].delete();
            }
        }
    }

    @Override
    public void onLoginResult(boolean success) {
        if (success) {
            if (useLocalGames) {
                pendingGames.clear();
                pendingGames = storage.getQuiz().getUnuploadedGames();
                new SyncGamesTask().execute();
            } else {
                new StatsTask().execute();
            }
        }
    }

    /**
     * Runs UpdateProgressRunnable on the UI thread; SyncGamesTask calls this when a sync ends.
     */
    private void onLoginResultUiUpdate() {
        runOnUiThread(new UpdateProgressRunnable(this));
    }

    /**
     * The colour and stats list travel inside a nested bundle under key_bundle, not as direct
     * extras, so StatsActivity must read that bundle first.
     */
    private void openStats() {
        GameConfig.soundEnabled = true;
        Intent intent = new Intent(this, StatsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_themeColor", themeColor);
        bundle.putSerializable("key_stats", playerStats);
        intent.putExtra("key_bundle", bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slideinfromright,
                R.anim.slideouttoleft);
    }

    /**
     * Joins the account id and each friend id with commas, account first: account A with friends B
     * and C gives "A,B,C", and with no friends just "A".
     */
    private String buildUidList() {
        StringBuilder builder = new StringBuilder();
        builder.append(session.getAccountId());
        for (int i = 0; i < session.getFriends().size(); i++) {
            builder.append(",");
            builder.append(session.getFriends().get(i).getId());
        }
        return builder.toString();
    }

    /**
     * Holds a row's subviews and is stored as the row view's tag, so recycled rows skip the
     * findViewById lookups.
     */
    private static class ViewHolder {
        private LinearLayout statContainer = null;
        private LinearLayout closeContainer = null;
        private ImageButton closeButton = null;
        TextView nameText = null;
        TextView genderText = null;
        TextView bibText = null;
        TextView distanceText = null;
        TextView rankText = null;
        TextView timeText = null;
        TextView genderLabel = null;
        TextView bibLabel = null;
        TextView distanceLabel = null;
        TextView rankLabel = null;
        TextView timeLabel = null;
    }

    /**
     * Renders bibEntries as cards. getItem and getItemId return null and 0 for every position, so
     * rows can't be looked up through the adapter.
     */
    class BibAdapter extends BaseAdapter {
        final MainActivity outer = MainActivity.this;

        @Override
        public int getCount() {
            return bibEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A row is inflated and its holder built only when there is no view to recycle.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.bib_list_row, parent, false);

                holder = new ViewHolder();
                holder.statContainer = (LinearLayout) convertView.findViewById(R.id.ll_BibStatContainer);
                holder.closeContainer = (LinearLayout) convertView.findViewById(R.id.ll_CloseBibStat);
                holder.closeButton = (ImageButton) convertView.findViewById(R.id.ib_CloseBibStat);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_Name);
                holder.genderText = (TextView) convertView.findViewById(R.id.tv_Gender);
                holder.bibText = (TextView) convertView.findViewById(R.id.tv_Bib_Number);
                holder.distanceText = (TextView) convertView.findViewById(R.id.tv_Distance);
                holder.rankText = (TextView) convertView.findViewById(R.id.tv_Rank);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_Time);
                holder.genderLabel = (TextView) convertView.findViewById(R.id.label_Gender);
                holder.bibLabel = (TextView) convertView.findViewById(R.id.label_Bib_Number);
                holder.distanceLabel = (TextView) convertView.findViewById(R.id.label_Distance);
                holder.rankLabel = (TextView) convertView.findViewById(R.id.label_Rank);
                holder.timeLabel = (TextView) convertView.findViewById(R.id.label_Time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Sizes, fonts and listeners are reapplied on every bind, not only at inflation,
            // because a recycled row may come from another position.
            holder.statContainer.setPadding(scaleWidth(10), scaleWidth(10), scaleWidth(10), scaleWidth(10));
            holder.closeContainer.getLayoutParams().width = scaleWidth(25);
            holder.closeContainer.getLayoutParams().height = scaleWidth(20);
            holder.closeButton.getLayoutParams().width = scaleWidth(12);
            holder.closeButton.getLayoutParams().height = scaleWidth(12);
            // Fresh listeners carry the current position, so a recycled row never acts on the
            // position it showed before.
            holder.closeContainer.setOnClickListener(new ItemClickListener(this, position));
            holder.closeButton.setOnClickListener(new ItemClickListener2(this, position));
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(15));
            holder.nameText.setTypeface(storage.getFonts().regularFont);
            holder.genderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(15));
            holder.genderText.setTypeface(storage.getFonts().regularFont);
            holder.bibText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(15));
            holder.bibText.setTypeface(storage.getFonts().regularFont);
            holder.distanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(15));
            holder.distanceText.setTypeface(storage.getFonts().regularFont);
            holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(15));
            holder.rankText.setTypeface(storage.getFonts().regularFont);
            holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(15));
            holder.timeText.setTypeface(storage.getFonts().regularFont);
            holder.genderLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(8));
            holder.genderLabel.setTypeface(storage.getFonts().boldFont);
            holder.bibLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(8));
            holder.bibLabel.setTypeface(storage.getFonts().boldFont);
            holder.distanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(8));
            holder.distanceLabel.setTypeface(storage.getFonts().boldFont);
            holder.rankLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(8));
            holder.rankLabel.setTypeface(storage.getFonts().boldFont);
            holder.timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(8));
            holder.timeLabel.setTypeface(storage.getFonts().boldFont);

            holder.bibText.setText(bibEntries.get(position).getBib());
            String gender = bibEntries.get(position).getGender();
            String genderText = "-";
            // Gender codes m and f, in either case, become Male and Female; anything else,
            // including null, shows a dash.
            if (gender != null && gender.equalsIgnoreCase("m")) {
                genderText = "Male";
            } else if (gender != null && gender.equalsIgnoreCase("f")) {
                genderText = "Female";
            }
            holder.genderText.setText(genderText);
            // A null name shows empty, while a null distance or time shows a dash; the rank column
            // is always a dash.
            holder.nameText.setText(bibEntries.get(position).getName() == null ?
                    "" : bibEntries.get(position).getName());
            holder.distanceText.setText(bibEntries.get(position).getDistance() == null ?
                    "-" : bibEntries.get(position).getDistance());
            holder.timeText.setText(bibEntries.get(position).getTimeTaken() == null ?
                    "-" : bibEntries.get(position).getTimeTaken());
            holder.rankText.setText("-");

            // Odd positions get the first card colour and even positions the second, each with
            // 10-pixel rounded corners, so cards alternate.
            int i = position % 2;
            if (i != 0) {
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(10.0F);
                gd.setColor(getResources().getColor(R.color.bib_card_one_bg_col));
                holder.statContainer.setBackground(gd);
            } else {
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(10.0F);
                gd.setColor(getResources().getColor(R.color.bib_card_two_bg_col));
                holder.statContainer.setBackground(gd);
            }
            return convertView;
        }
    }

    /**
     * Fetches stats for the account and its friends for the current themeId, then opens the stats
     * screen on the UI thread.
     */
    class StatsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchStats(params);
        }

        /**
         * Posts the stats request with up to three attempts. On success playerStats is cleared and
         * refilled, reusing EventDetails slots: uid as title, speed as subtitle, fastesttm as
         * date, crctans as venue, totalscore as city, wrngans as description and rank as url.
         * Without a successful reply, playerStats keeps its previous contents. It always returns
         * null.
         */
        protected String fetchStats(String... params) {
            try {
                byte attemptCount = 0;

                JSONObject inputObj = new JSONObject();
                inputObj.put("action", "stats");
                inputObj.put("uids", buildUidList());
                inputObj.put("fb_sig_session_key",
                        session.getAccessToken());
                inputObj.put("fb_sig_user", session.getAccountId());
                inputObj.put("tid", themeId);
                JSONObject outputObjExp = null;

                do {
                    outputObjExp = JsonPoster
                            .postJson(false, "http://www.studio.example/runapp/php/engine/index.php", inputObj);
                } while (++attemptCount < 3
                        && outputObjExp == null);

                if (outputObjExp != null && outputObjExp
                        .optString("check")
                        .equalsIgnoreCase("success")) {
                    playerStats.clear();
                    JSONArray statArray = outputObjExp.getJSONArray("data");

                    if (statArray != null) {
                        for (int i = 0; i < statArray.length(); i++) {
                            EventDetails eventDet = new EventDetails();
                            JSONObject details = statArray.getJSONObject(i);
                            eventDet.setTitle(details.optString("uid"));
                            eventDet.setSubtitle(details.optString("speed"));
                            eventDet.setDate(details.optString("fastesttm"));
                            eventDet.setVenue(details.optString("crctans"));
                            eventDet.setCity(details.optString("totalscore"));
                            eventDet.setDescription(details.optString("wrngans"));
                            eventDet.setUrl(details.optString("rank"));

                            playerStats.add(eventDet);
                        }
                    }
                }
            } catch (JSONException e) {
                hideProgress();
            }
            return null;
        }

        /**
         * openStats runs whatever the fetch outcome, so after a failed fetch StatsActivity gets
         * the list from an earlier successful fetch, or an empty one.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            openStats();
            hideProgress();
        }
    }

    /**
     * Uploads locally stored games, downloads the account's game data and saves it, then chains
     * into StatsTask.
     */
    class SyncGamesTask extends AsyncTask<String, Void, String> {
        /**
         * Set only when the download step succeeds; read on the UI thread in onPostExecute.
         */
        boolean success = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            return updateGames(params);
        }

        /**
         * Sends two requests in turn, each with up to three attempts. The first sends pendingGames
         * as gid, tid, score and elapsed objects, with isupdated set to 1. Its reply is not
         * examined, so the second request runs even if the upload failed. The second fetches the
         * account's games, maps timetaken to elapsed, appends them to syncedGames and saves that
         * list, and only then sets success.
         */
        protected String updateGames(String... params) {
            try {
                byte attemptCount = 0;

                JSONObject inputObj = new JSONObject();
                inputObj.put("action", "updategames");
                inputObj.put("fb_sig_user", session.getAccountId());
                JSONArray games = new JSONArray();

                for (int i = 0; i < pendingGames.size(); i++) {
                    JSONObject singleGame = new JSONObject();
                    singleGame.put("gid", pendingGames.get(i).getGameId());
                    singleGame.put("tid", pendingGames.get(i).getThemeId());
                    singleGame.put("score", pendingGames.get(i).getScore());
                    singleGame.put("elapsed", pendingGames.get(i).getElapsed());

                    games.put(singleGame);
                }

                inputObj.put("games", games);
                inputObj.put("isupdated", 1);

                JSONObject outputObjExp = null;

                do {
                    outputObjExp = JsonPoster
                            .postJson(false, "http://www.studio.example/runapp/php/engine/index.php", inputObj);
                } while (++attemptCount < 3
                        && outputObjExp == null);

                if (outputObjExp != null && outputObjExp
                        .optString("check")
                        .equalsIgnoreCase("success")) {
                    // the outcome of the update is not used
                }

                JSONObject inputObjExp = new JSONObject();
                inputObjExp.put("action", "getgamedata");
                inputObjExp.put("uid", session.getAccountId());
                JSONObject outputObjExport = null;

                // The counter is reset so the second request gets its own three attempts.
                attemptCount = 0;
                do {
                    outputObjExport = JsonPoster
                            .postJson(false, "http://www.studio.example/runapp/php/engine/index.php", inputObjExp);
                } while (++attemptCount < 3
                        && outputObjExport == null);

                if (outputObjExport != null && outputObjExport
                        .optString("check")
                        .equalsIgnoreCase("success")) {
                    // getJSONArray throws when games is missing, which lands in the catch and
                    // leaves success false.
                    JSONArray gamesArr = outputObjExport.getJSONArray("games");

                    for (int i = 0; i < gamesArr.length(); i++) {
                        JSONObject singleGame = gamesArr.getJSONObject(i);
                        ViewDimensions game = new ViewDimensions();
                        game.setGameId(singleGame.getInt("gid"));
                        game.setThemeId(singleGame.getInt("tid"));
                        game.setScore(singleGame.getInt("score"));
                        game.setElapsed(singleGame
                                .getInt("timetaken"));

                        syncedGames.add(game);
                    }
                    saveGames(syncedGames);
                    success = true;
                }
                return null;
            } catch (JSONException e) {
                hideProgress();
            }
            return null;
        }

        /**
         * The sync-done flag is set only after a successful download; StatsTask follows whether or
         * not the sync succeeded.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (success)
                session.setSyncDone(true);
            onLoginResultUiUpdate();
            new StatsTask().execute();
        }
    }

    /**
     * Fetches race results for the bibs in bibNumbers and puts one row per bib at the top of the
     * list. Bibs the server has no result for get bib-only placeholders.
     */
    class RaceStatsTask extends AsyncTask<String, Void, String> {
        /**
         * Set when no reply arrived after all attempts; onPostExecute shows a network error and
         * resets it.
         */
        boolean failed = false;
        // Filled in the background and handed to the list in onPostExecute.
        final ArrayList<ContactInfo> entries = new ArrayList<ContactInfo>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchRaceStats(params);
        }

        /**
         * With no reply, failed is set and no rows are added. A success reply with statdetails
         * maps name, gndr, bib, distance and timetaken into ContactInfo rows. A success reply
         * without statdetails, or any other check value, turns each requested bib into a
         * placeholder through parseBibNumbers.
         */
        protected String fetchRaceStats(String... params) {
            try {
                byte attemptCount = 0;

                JSONObject inputObj = new JSONObject();
                inputObj.put("action", "getracestats");
                inputObj.put("bib", bibNumbers);
                JSONObject outputObjExp = null;

                do {
                    outputObjExp = JsonPoster
                            .postJson(false, "http://www.studio.example/runapp/php/engine/index.php", inputObj);
                } while (++attemptCount < 3
                        && outputObjExp == null);

                if (outputObjExp != null) {
                    if (outputObjExp
                            .optString("check")
                            .equalsIgnoreCase("success")) {
                        JSONArray statDetails = outputObjExp.optJSONArray("statdetails");
                        if (statDetails != null) {
                            for (int i = 0; i < statDetails.length(); i++) {
                                JSONObject details = statDetails.optJSONObject(i);
                                ContactInfo contact = new ContactInfo();
                                contact.setName(details.optString("name"));
                                contact.setGender(details.optString("gndr"));
                                contact.setBib(details.optString("bib"));
                                contact.setDistance(details.optString("distance"));
                                contact.setTimeTaken(details.optString("timetaken"));

                                // entries is empty when this loop starts, so for a single result
                                // inserting at 0 and appending give the same row.
                                if (statDetails.length() == 1) {
                                    entries.add(0, contact);
                                } else {
                                    entries.add(contact);
                                }
                            }
                            // bib numbers without results still get an empty entry
                            String[] bibNums = bibNumbers.split(",");
                            // Placeholders are added from the last requested bib to the first. For
                            // bibNumbers "101,205,330" and a reply holding only 205, the rows
                            // become 205, 330, 101. The inner search also checks placeholders
                            // already added.
                            if (bibNums != null && (bibNums.length > entries.size())) {
                                for (int i = bibNums.length - 1; i >= 0; i--) {
                                    boolean succ = false;
                                    for (int j = 0; j < entries.size(); j++) {
                                        if (bibNums[i].equals(entries.get(j).getBib())) {
                                            succ = true;
                                            break;
                                        }
                                    }
                                    if (!succ) {
                                        ContactInfo contact = new ContactInfo();
                                        contact.setBib(bibNums[i]);

                                        entries.add(contact);
                                    }
                                }
                            }
                        } else {
                            parseBibNumbers(entries);
                        }
                    } else {
                        parseBibNumbers(entries);
                    }
                } else {
                    failed = true;
                }
            } catch (JSONException e) {
                hideProgress();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Inserting at index 0 puts the fetched rows above the existing ones, so a newly
            // submitted bib appears at the top.
            bibEntries.addAll(0, entries);
            // Visibility changes only when the web view is hidden and the event date has been
            // reached; otherwise the current page or pre-event view stays.
            if (registerWebView.getVisibility() != View.VISIBLE) {
                if (eventDateParsed == null) {
                    try {
                        eventDateParsed = dateFormat.parse(eventDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (eventDateParsed != null) {
                    Date currDate = new Date();
                    if (currDate.after(eventDateParsed) || currDate.equals(eventDateParsed)) {
                        if (bibEntries.size() > 0) {
                            eventInfoImage.setVisibility(View.GONE);
                            bibList.setVisibility(View.VISIBLE);
                        } else {
                            bibList.setVisibility(View.GONE);
                            eventInfoImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            bibAdapter.notifyDataSetChanged();
            // On an initial load the progress indicator is left to reloadThemes, which shows it
            // again and starts the theme load; other runs hide it here.
            if (initialLoad) {
                initialLoad = false;
                reloadThemes();
            } else {
                hideProgress();
            }
            if (failed) {
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(getString(R.string.network_err_msg))
                        .setPositiveButton(
                                "Ok",
                                new DialogDismissListener4(
                                        this)).show();
                failed = false;
            }
        }
    }

    /**
     * Fills entries with a bib-only placeholder for each number in bibNumbers. One bib is inserted
     * at index 0; several are appended in reverse, so "101,205,330" gives 330, 205, 101.
     */
    private void parseBibNumbers(ArrayList<ContactInfo> entries) {
        String[] bibNums = bibNumbers.split(",");
        if (bibNums != null) {
            if (bibNums.length == 1) {
                ContactInfo contact = new ContactInfo();
                contact.setBib(bibNums[0]);
                entries.add(0, contact);
            } else {
                for (int i = bibNums.length - 1; i >= 0; i--) {
                    ContactInfo contact = new ContactInfo();
                    contact.setBib(bibNums[i]);
                    entries.add(contact);
                }
            }
        }
    }

    /**
     * Dispatches by view id. Route map and race info first hide the keyboard through resumeTasks.
     * Race results does nothing before the event date; from then on it hides the web view and
     * shows the bib list, or, with no tracked bibs, the event image with focus and a keyboard
     * request on the bib input. The register button toggles on its own label.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_sound:
                session.cycleSoundState();
                session.applySoundState();
                updateSoundIcon(session.getSoundState());
                break;
            case R.id.btn_RouteMap:
                resumeTasks();
                showWebPage("http://runevent.example/route-map/", false);
                break;
            case R.id.btn_RaceInfo:
                resumeTasks();
                showWebPage("http://www.runevent.example/raceinfo", false);
                break;
            case R.id.btn_RaceResults:
                if (eventDateParsed == null) {
                    try {
                        eventDateParsed = dateFormat.parse(eventDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (eventDateParsed != null) {
                    Date currDate = new Date();
                    if (currDate.after(eventDateParsed) || currDate.equals(eventDateParsed)) {
                        progressBar.setVisibility(View.GONE);
                        registerWebView.setVisibility(View.GONE);
                        if (bibEntries.size() > 0) {
                            eventInfoImage.setVisibility(View.GONE);
                            bibList.setVisibility(View.VISIBLE);
                        } else {
                            bibList.setVisibility(View.GONE);
                            eventInfoImage.setVisibility(View.VISIBLE);
                            if (bibInput.requestFocus()) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(bibInput, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                }
                break;
            case R.id.btn_RegisterNow:
                // The label doubles as state. showWebPage with coupon set leaves it alone, so it
                // reads close while the registration page is open, and any other page load resets
                // it to register_now.
                String text = registerButton.getText().toString();
                if (text.equalsIgnoreCase(getString(R.string.register_now))) {
                    // DOM storage is turned on only here, and it stays on for later pages in this
                    // web view.
                    registerWebView.getSettings().setDomStorageEnabled(true);
                    showWebPage("https://in.explara.com/widget-new/city-run-2016", true);
                    registerButton.setText(getString(R.string.close));
                } else if (text.equalsIgnoreCase(getString(R.string.close))) {
                    new AlertDialog.Builder(this)
                            .setMessage("Are you sure you want to close?")
                            .setPositiveButton("Yes", new ResetWebViewListener(this))
                            .setNegativeButton("No", new DialogDismissListener2(this)).show();
                }
                // Runs for both labels, so the keyboard is hidden whenever the button is pressed.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bibInput.getWindowToken(), 0);
                break;
            case R.id.btn_inputBiB:
                submitBibNumber();
                break;
            default:
                break;
        }
    }

    /**
     * Asks before removing a bib; the position is captured now and passed to
     * RemoveItemClickListener for the Yes button.
     */
    final void confirmRemoveBib(int position) {
        new AlertDialog.Builder(this)
                .setMessage("Would you like to stop tracking this Bib Number?")
                .setPositiveButton("Yes", new RemoveItemClickListener(this, position))
                .setNegativeButton("No", new DialogDismissListener3(this)).show();
    }

    void saveGames(ArrayList<ViewDimensions> list) {
        storage.getQuiz().saveGames(list);
    }

    public void applySoundState() {
        session.applySoundState();
    }

    @Override
    public void pauseTasks() {
        // openBoard and openStats set soundEnabled before opening another screen, and
        // onBackPressed clears it, so music is stopped here unless one of those two navigations
        // set the flag.
        if (!GameConfig.soundEnabled) {
            session.stopMusic();
        }
    }

    /**
     * Only dismisses the soft keyboard tied to the bib input.
     */
    @Override
    public void resumeTasks() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(bibInput.getWindowToken(), 0);
    }

    /**
     * Request codes are tested in order. GameConfig.requestCode clears pendingPurchase on cancel
     * and otherwise connects the services client if needed. Request 222 with result 10001
     * reconnects it. Every other combination, including 222 with another result, goes to the login
     * manager's callback handler when one exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GameConfig.requestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                pendingPurchase = null;
            } else {
                if (!playServices.client.isConnected()) {
                    playServices.client.connect();
                }
            }
        } else if (requestCode == 222 && resultCode == 10001) {
            playServices.client.reconnect();
        } else {
            if (facebookManager.callbackManager != null) {
                facebookManager.callbackManager.onActivityResult(requestCode, resultCode,
                        data);
            }
        }
    }

    /**
     * The flag is cleared after the default back handling, so a later pauseTasks stops the music.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GameConfig.soundEnabled = false;
    }

    /**
     * Drawer links open in the embedded web view, which also resets the register button label.
     */
    @Override
    public void openUrl(String link) {
        showWebPage(link, false);
    }

    /**
     * Switches the content area to the web view and loads link; coupon true keeps the register
     * button's label, which is how the registration page keeps its close label. The previous page
     * is blanked first, with clearView below API level 18 and a blank-page load from 18 on, so old
     * content doesn't show while the new page loads. A new PageLoadWebViewClient is attached on
     * every call with the coupon flag.
     */
    void showWebPage(String link, boolean coupon) {
        eventInfoImage.setVisibility(View.GONE);
        bibList.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        registerWebView.setVisibility(View.VISIBLE);
        if (!coupon) {
            registerButton.setText(getString(R.string.register_now));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            registerWebView.clearView();
        } else {
            registerWebView.loadUrl("about:blank");
        }
        registerWebView.setWebViewClient(new PageLoadWebViewClient(this, coupon));
        registerWebView.loadUrl(link);
    }
}
