/*
 * Runs a yes/no quiz board for one theme, using the theme id, name and colour passed in the
 * launching intent. fetchGames posts to a quiz engine for a batch of questions, parses them into
 * pendingQuestions and prefetches their images into thumbnailCache on a two-thread pool;
 * onGamesLoaded then moves the batch into answeredGames and, on the first load only, shows the
 * board. The tick and cross handlers score the answer, count a streak of right answers that awards
 * a coupon at five, and call submitAnswer unless the coupon alert is showing. submitAnswer saves
 * the result locally and, when a social login with session credentials exists, uploads it through
 * SyncGamesTask, which after a login also downloads the server's game data. pauseTasks and
 * resumeTasks carry the chronometer's elapsed time across a pause.
 */
package com.garnera.airtelrfe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garnera.common.GameConfig;
import com.garnera.dialogs.BitmapUtils;
import com.garnera.dialogs.NavItem;
import com.garnera.dialogs.ViewDimensions;
import com.garnera.facebook.FacebookManager;
import com.garnera.gcm.PlayServicesConnector;
import com.garnera.net.ImageLoader;
import com.garnera.net.JsonPoster;
import com.garnera.net.NetworkUtil;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

public class BoardActivity extends BaseActivity implements OnClickListener,FacebookManager.LoginListener,PlayServicesConnector.ResolutionListener  {

	/**
	 * Screen density, read in onReady on the first load; the rounded-corner radius of 10 units is
	 * multiplied by it, so density 2 gives a 20 px radius.
	 */
	float density;
	private FacebookManager facebookManager;
    /**
     * True until onGamesLoaded first runs; it gates the one-time setup in onReady, where
     * getLoginId reads its ids from, and whether fetchGames waits for the first thumbnails.
     */
    private boolean firstLoad=true;
    /**
     * Set by pauseTasks and cleared by resumeTasks and onActivityResult; resumeTasks restarts the
     * chronometer only while it is set.
     */
    private boolean resumedFromPause=false;
    private LinearLayout adContainer=null;
    /**
     * Holds every question loaded so far, because onGamesLoaded appends each fetched batch; after
     * the first load getLoginId lists their game ids.
     */
    ArrayList<NavItem> answeredGames=new ArrayList<NavItem>();
    /**
     * The batch being parsed by the current fetchGames call; onGamesLoaded empties it after
     * copying.
     */
    private ArrayList<NavItem> pendingQuestions=new ArrayList<NavItem>();
    TextView questionText = null;
    private ImageView crossButton=null;
    private ImageView tickButton=null;
    ImageView questionImage=null;
    private RelativeLayout bodyBoard = null;
    private RelativeLayout answerTab = null;
    private RelativeLayout headerBoard=null;
    private RelativeLayout headerElements=null;
    Chronometer boardTimer =null;
    /**
     * Chronometer base minus the current time at pause, normally negative: base 1000 at time 5000
     * gives -4000, and a resume at 9000 sets the base to 5000 so the display again reads 4
     * seconds.
     */
    long timerOffset=0;
	/**
	 * Milliseconds from the chronometer base to the tick or cross click; saved and uploaded with
	 * the score.
	 */
	long elapsedTime=0;
    /**
     * submitAnswer starts BoardThread2 when this is 0 or a multiple of 19, such as 19 or 38; the
     * starting value -1 does not qualify because -1 % 19 is -1.
     */
    int questionCount=-1;
    int gameId=-1;
	String currentQuestion="";
	/**
	 * Compared case-insensitively with "y" for the tick button and "n" for the cross button.
	 */
	String currentAnswer="";
	String currentOptions="";
	String currentImage="";
	/**
	 * Filled from the current question fields in submitAnswer, before the next question is shown.
	 */
	String previousQuestion="";
	String previousOptions="";
	String previousImage="";
	private int themeId;
	/**
	 * Set to 1000 for a right answer and 0 for a wrong one.
	 */
	private int score=0;
	private String themeName;
    private String themeColor;
	private boolean loggedIn=false;
	/**
	 * Synchronized because ThumbnailLoader tasks write to it from pool threads; WeakHashMap keys
	 * are weak, so an entry can drop once its url string is no longer referenced elsewhere.
	 */
	Map<String, Bitmap> thumbnailCache=Collections.synchronizedMap(new WeakHashMap<String, Bitmap>());
	/**
	 * Fixed pool of two threads, created in onCreate and shut down in onDestroy, so at most two
	 * thumbnails load at once.
	 */
	private ExecutorService executor=null;
	private Bitmap bitmapBuffer = null;
	/**
	 * Results waiting to be uploaded: the single latest answer in submitAnswer, or every
	 * unuploaded stored game after a login.
	 */
	private ArrayList<ViewDimensions> gameResults =new ArrayList<ViewDimensions>();
	/**
	 * Game results read from the server's getgamedata reply, saved locally in a full sync.
	 */
	private ArrayList<ViewDimensions> remoteGameResults = new ArrayList<ViewDimensions>();
	/**
	 * Stored game-id string for this theme, read once on the first load; getLoginId appends loaded
	 * ids to a copy and never changes this field afterwards.
	 */
	private String loginId="";
	private boolean syncRequested = false;
	/**
	 * True from a successful login until onPostExecute; it switches SyncGamesTask into the
	 * full-sync mode with a progress indicator and a result dialog.
	 */
	private boolean syncing = false;
	private LinearLayout answerLayout=null;
	LinearLayout questionLayout=null;
	private RelativeLayout boardContainer = null;
	private RelativeLayout prevAnswerContainer = null;
	private RelativeLayout prevAnswerLayout = null;
	private ImageButton backButton = null;
	private ImageView boardLogo=null;
	ImageView prevAnswerImage=null;
	private ImageView spareImage=null;
	ImageView notifyIcon=null;
	private TextView themeNameText = null;
	TextView prevAnswerText=null;
	TextView questionNumberText = null;
	TextView prevQuestionText = null;
	TextView prevAnswerStatusText=null;
	String rightWrongText="";
	String yesNoText="";
	/**
	 * Tick and cross are ignored while this is true; each handler sets it before scoring, so one
	 * question is scored only once.
	 */
	boolean answerSubmitted = true;
	Bitmap categoryIcon=null;
	Bitmap logoIcon = null;
	Timer countdownTimer = null;
	private PlayServicesConnector playServices = null;
	private String couponCode = null;
	private AlertDialog dialog=null;
	private boolean timerPaused = false;
	/**
	 * Set when the request with GameConfig.requestCode comes back cancelled; resumeTasks then
	 * submits the pending answer.
	 */
	private boolean returnedFromSettings = false;
	/**
	 * Number of right answers in a row that wins the coupon.
	 */
	private final int streakTarget=5;
	private int streak=0;
	private final String couponKey="APPQUIZ102016";
	/**
	 * True while the coupon alert for the latest answer is up; submitAnswer is not called by the
	 * click handler and resumeTasks does not restart the chronometer.
	 */
	boolean couponWon=false;

	/**
	 * Needs the launching intent to carry extras with the three theme keys, since getExtras is
	 * dereferenced directly. Binds every view, registers both answer buttons and creates the
	 * thumbnail pool.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        facebookManager = new FacebookManager(this);
        setContentView(R.layout.activity_board);
        themeId=getIntent().getExtras().getInt("Key_themeId");
        themeName=getIntent().getExtras().getString("key_themeName");
        themeColor=getIntent().getExtras().getString("key_themeColor");
        prevAnswerContainer=(RelativeLayout) findViewById(R.id.rl_prevAnsContainer);
        prevAnswerLayout=(RelativeLayout) findViewById(R.id.rl_prevAns);
        boardContainer=(RelativeLayout) findViewById(R.id.rl_boardContainer);
        adContainer=(LinearLayout)findViewById(R.id.ll_adTabBoard);
        prevAnswerText=(TextView) findViewById(R.id.tv_prevAns);
        questionText = (TextView) findViewById(R.id.tv_ques);
        crossButton = (ImageButton) findViewById(R.id.imgBtn_Cross);
        crossButton.setOnClickListener(this);
        tickButton = (ImageButton) findViewById(R.id.imgBtn_Tick);
        tickButton.setOnClickListener(this);
        bodyBoard= (RelativeLayout) findViewById(R.id.rl_bodyBoard);
        answerTab = (RelativeLayout) findViewById(R.id.rl_ansTab);
        headerBoard = (RelativeLayout) findViewById(R.id.rl_headerBoard);
		headerElements=(RelativeLayout) findViewById(R.id.rl_headerElements);
        boardTimer = (Chronometer) findViewById(R.id.chronometer_Board);
        prevAnswerImage = (ImageView) findViewById(R.id.iv_prevAns);
        questionImage = (ImageView) findViewById(R.id.iv_ques);
        questionLayout= (LinearLayout) findViewById(R.id.ll_ques);
        answerLayout=(LinearLayout) findViewById(R.id.ll_ansTab);
        backButton = (ImageButton) findViewById(R.id.ib_back_Board);
        boardLogo = (ImageView) findViewById(R.id.iv_logo_Board);
        notifyIcon=(ImageView) findViewById(R.id.iv_notify);
        themeNameText=(TextView) findViewById(R.id.tv_themeName_Board);
        questionNumberText=(TextView) findViewById(R.id.tv_quesNumber);
        prevQuestionText=(TextView) findViewById(R.id.tv_prevQues);
        prevAnswerStatusText=(TextView) findViewById(R.id.tv_prevAnsStatus);
        executor=Executors.newFixedThreadPool(2);
    }

    /**
     * First-load setup happens only while firstLoad holds: it posts BoardRunnable, then with a
     * network shows progress and starts BoardThread, or without one shows a non-cancelable alert.
     * The board screen is reported on every call.
     */
    @Override
    public void onReady() {
        playServices=PlayServicesConnector.getInstance(this);
        playServices.setListener(this);
        if(firstLoad) {
            runOnUiThread(new BoardRunnable(this));
            if (NetworkUtil.isNetworkAvailable(this)) {
                showProgress();
                new BoardThread(this).start();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_not_available);
                builder.setNeutralButton("OK", new DialogDismissListener7(this));
                builder.setCancelable(false);
                builder.show();
            }
            density=getResources().getDisplayMetrics().density;
            // Grey logo scaled to a square of scaleHeight(60) pixels with rounded corners.
            logoIcon=BitmapUtils.getRoundedCornerBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(),R.drawable.greyicon),scaleHeight(60),scaleHeight(60)),(int)(10*density));
        }
        onMessage(GameConfig.ScreenType.BOARD_SCREEN.name());
    }

    /**
     * Posts a getgames request carrying the theme id and the id list from getLoginId, retrying
     * while the reply is null. On a "success" reply each games entry becomes a NavItem in
     * pendingQuestions, and the category icon is loaded once. A JSONException hides progress and
     * skips onGamesLoaded.
     */
    final void fetchGames() {
        try {
            //allow 3 attempts
            JSONObject requestData = new JSONObject();
            requestData.put("action", "getgames");
            requestData.put("fb_sig_user", "guest");
            requestData.put("themeid", themeId);
            requestData.put("lgid", getLoginId());
            // Counts posts so the loop stops after the third null reply; replies null, null,
            // object give three posts and the object is used.
            byte attempts=0;
            JSONObject jsonObject;
            do {
                jsonObject=JsonPoster.postJson(false, "http://www.quizhost.example/quiz/php/engine/index.php", requestData);
                attempts++;
            }
            while (attempts < 3 && jsonObject==null);
            if(jsonObject!=null) {
                if (jsonObject.optString("check").equalsIgnoreCase("success")) {
                    JSONArray responseArray = jsonObject.getJSONArray("games");
                    if (responseArray != null) {
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject quesObject = responseArray.getJSONObject(i);
                            int gid = quesObject.optInt("gid");
                            String quesString = quesObject.optString("question");
                            String optString = quesObject.optString("ansopt");
                            String ansString = quesObject.optString("ans");
                            String imgUrl = quesObject.optString("imgurl");
                            NavItem qnItem = new NavItem();
                            qnItem.setGameId(gid);
                            qnItem.setQuestion(quesString);
                            qnItem.setOptions(optString);
                            qnItem.setAnswer(ansString);
                            qnItem.setImageUrl(imgUrl);
                            pendingQuestions.add(qnItem);
                        }
                    }
                    // The icon field stays set once loaded, so later batches do not fetch it
                    // again.
                    if (categoryIcon == null) {
                        String categoryUrl = jsonObject.optString("cat_icn");
                        if (!categoryUrl.equals(null) && !categoryUrl.equals("")) {
                            Bitmap categoryBitmap = ImageLoader.loadCachedBitmap(categoryUrl, this);
                            Bitmap bufferBitmap = ThumbnailUtils.extractThumbnail(categoryBitmap, scaleHeight(60), scaleHeight(60));
                            categoryIcon = BitmapUtils.getRoundedCornerBitmap(bufferBitmap, (int) (density * 10));
                        }
                    }
                }
            }
            // Queues one ThumbnailLoader per pending question with a non-empty image url.
            List<Future> futures=new ArrayList<Future>();
            for(int i=0;i<pendingQuestions.size();i++) {
                String tmpString=pendingQuestions.get(i).getImageUrl();
                if(!tmpString.equals(null) && !tmpString.equals("")){
                    futures.add(executor.submit(new ThumbnailLoader(tmpString)));
                }
            }
            // Only on the first load, the calling thread waits for at most the first three loaders
            // so the opening questions have their images; interruptions and loader failures during
            // the wait are ignored.
            if(firstLoad && futures.size() > 0) {
                int breakLoop=futures.size();
                if(breakLoop>3) breakLoop=3;
                for(int i=0; i < breakLoop;i++) {
                    try {
                        futures.get(i).get();
                    }catch(InterruptedException ex){}
                    catch (ExecutionException ex) {}
                }
            }
            // Runs whether or not the reply was null or a success, so progress is always hidden
            // and a first load always shows the board.
            onGamesLoaded();
        }catch(JSONException ex) {hideProgress();}
    }

    /**
     * On the first load the stored id string for the theme becomes loginId and is returned
     * unchanged. Later, the id of every loaded question is appended to a copy of loginId, with a
     * comma before each id unless the copy is still empty: loginId "" and ids 4, 9 give "4,9",
     * while loginId "2" gives "2,4,9".
     */
    private String getLoginId() {
        String retVal;
        if(firstLoad) {
            loginId=storage.getQuiz().getGameIds(themeId);
            retVal=loginId;
        }
        else {
            retVal=loginId;
            if(answeredGames!=null) {
                for(int i=0;i<answeredGames.size();i++) {
                    if("".equals(retVal)) retVal+=String.valueOf(answeredGames.get(i).getGameId());
                    else retVal+=","+String.valueOf(answeredGames.get(i).getGameId());
                }
            }
        }
        return retVal;
    }

	/**
	 * Runs on a pool thread, loads the bitmap for one url through ImageLoader and stores it in
	 * thumbnailCache under that url.
	 */
	class ThumbnailLoader implements Runnable {
		String imageUrl=null;

		public ThumbnailLoader(String url) {
			imageUrl=url;
		}
		@Override
		public void run() {
			Bitmap imageBitmap=ImageLoader.loadCachedBitmap(imageUrl, BoardActivity.this);
			thumbnailCache.put(imageUrl,imageBitmap);
		}
	};

	/**
	 * Moves the fetched batch into answeredGames; firstLoad is cleared before showBoard, so every
	 * later fetch takes the non-first paths and never shows the board from here.
	 */
	private void onGamesLoaded() {
		answeredGames.addAll(pendingQuestions);
		pendingQuestions.clear();
		if(firstLoad) {
			firstLoad=false;
			showBoard();
		}
		hideProgress();
	}

	/**
	 * Posts AnswerRunnable to the UI thread, so it can be called from background threads such as
	 * fetchGames and onPostExecute.
	 */
	public void showBoard() {
		runOnUiThread(new AnswerRunnable(this));
	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, so a new Timer is needed after this.
	 */
	final void cancelTimer() {
		if(countdownTimer != null)
			countdownTimer.cancel();
	}

    /**
     * Sizes every header, previous-answer, question and button view through scaleWidth,
     * scaleHeight and scaleFontSize, and sets text sizes in pixels because those helpers return
     * pixels. themeColor must be a colour string that Color.parseColor accepts, such as "#RRGGBB".
     */
    final void applyLayout() {
        boardContainer.setBackgroundColor(Color.parseColor(themeColor));

        headerBoard.getLayoutParams().height = scaleHeight(120);
        headerBoard.setPadding(scaleWidth(10), scaleHeight(15), scaleWidth(10), 0);
        RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleWidth(45));
        headerElements.setLayoutParams(lp1);
        headerElements.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(scaleWidth(25), scaleHeight(15));
        lp.setMargins(0, scaleHeight(13), scaleWidth(10), 0);
        backButton.setLayoutParams(lp);
        backButton.setOnClickListener(this);
        boardLogo.getLayoutParams().width = scaleWidth(45);
        boardLogo.getLayoutParams().height = scaleWidth(45);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaleWidth(90), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        themeNameText.setLayoutParams(params);
        themeNameText.setTextSize(COMPLEX_UNIT_PX, scaleFontSize(18));
        themeNameText.setTypeface(storage.getFonts().regularFont);
        themeNameText.setText(themeName);
        boardTimer.getLayoutParams().width = scaleWidth(80);
        boardTimer.getLayoutParams().height = scaleWidth(45);
        boardTimer.setTextSize(COMPLEX_UNIT_PX, scaleFontSize(20));
        boardTimer.setTypeface(storage.getFonts().regularFont);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleHeight(70));
        lp2.setMargins(scaleWidth(10), scaleHeight(80), scaleWidth(10), 0);
        prevAnswerContainer.setLayoutParams(lp2);
        RelativeLayout.LayoutParams lpContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpContainer.setMargins(scaleWidth(5), scaleHeight(10), scaleWidth(5), 0);
        prevAnswerLayout.setLayoutParams(lpContainer);

        notifyIcon.getLayoutParams().width = scaleWidth(25);
        notifyIcon.getLayoutParams().height = scaleWidth(25);
        prevAnswerImage.getLayoutParams().width = scaleHeight(60);
        prevAnswerImage.getLayoutParams().height = scaleHeight(60);
        prevQuestionText.setTextSize(COMPLEX_UNIT_PX, scaleFontSize(12));
        prevQuestionText.setTypeface(storage.getFonts().boldFont);
        prevQuestionText.setPadding(scaleWidth(5), scaleHeight(5), scaleWidth(5), scaleHeight(6));
        prevAnswerText.setTextSize(COMPLEX_UNIT_PX, scaleFontSize(10));
        prevAnswerText.setPadding(scaleWidth(5), 0, scaleWidth(5), scaleHeight(6));
        prevAnswerText.setTypeface(storage.getFonts().regularFont);
        prevAnswerText.setSelected(true);
        prevAnswerStatusText.setTextSize(COMPLEX_UNIT_PX, scaleFontSize(10));
        prevAnswerStatusText.setPadding(scaleWidth(5), 0, scaleWidth(5), 0);
        prevAnswerStatusText.setTypeface(storage.getFonts().regularFont);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleHeight(200));
        lp3.setMargins(scaleWidth(15), scaleHeight(10), scaleWidth(15), 0);
        // Places the question body directly below the previous-answer container.
        lp3.addRule(RelativeLayout.BELOW, R.id.rl_prevAnsContainer);
        bodyBoard.setLayoutParams(lp3);
        bodyBoard.setPadding(0, scaleWidth(5), 0, scaleWidth(5));
        questionNumberText.setTypeface(storage.getFonts().boldFont);
        questionNumberText.setTextSize(COMPLEX_UNIT_PX, scaleFontSize(20));
        questionImage.getLayoutParams().height = scaleHeight(80);
        questionText.setTextSize(COMPLEX_UNIT_PX, scaleFontSize(20));
        questionText.setTypeface(storage.getFonts().regularFont);
        questionText.setPadding(scaleWidth(10), scaleHeight(5), scaleWidth(10), 0);

        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(scaleWidth(50), scaleWidth(50));
        lp4.setMargins(0, 0, scaleWidth(40), 0);
        crossButton.setLayoutParams(lp4);
        tickButton.getLayoutParams().width = scaleWidth(50);
        tickButton.getLayoutParams().height = scaleWidth(50);

	}

    /**
     * Stops the chronometer and saves this game locally with its score and elapsed time before
     * copying the current question into the previous-question fields. With a social login plus
     * account id and access token, gameResults is replaced by this one result and SyncGamesTask is
     * started, which uploads it unless a login sync is running; the board is shown on both paths.
     */
    void submitAnswer() {
        boardTimer.stop();
        questionImage.setImageBitmap(null);
        storage.getQuiz().saveGame(gameId, themeId, score, elapsedTime, 1, 0);
        // Condition holds for questionCount 0, 19, 38 and so on.
        if (questionCount == 0 || questionCount % 19 == 0) new BoardThread2(this).start();
        previousQuestion = currentQuestion;
        previousOptions = currentOptions;
        previousImage = currentImage;

        loggedIn = facebookManager.isLoggedIn();
        if (loggedIn && session.getAccountId() != null && session.getAccessToken() != null) {
            ViewDimensions viewDimensions = new ViewDimensions();
            viewDimensions.setGameId(gameId);
            viewDimensions.setThemeId(themeId);
            viewDimensions.setScore(score);
            viewDimensions.setElapsed(elapsedTime);
            gameResults.clear();
            gameResults.add(viewDimensions);
            new SyncGamesTask().execute();
            showBoard();
        }
        else {
            showBoard();
        }
    }

    /**
     * Writes the given results to local quiz storage; both sync modes use it.
     */
    void saveGameResults(ArrayList<ViewDimensions> results) {
        storage.getQuiz().saveGames(results);
    }
	
	/**
	 * Tick means "yes" and cross means "no"; an answer is right when the stored answer is "y" for
	 * tick or "n" for cross. Each handler stops the chronometer, takes the elapsed time, plays a
	 * sound, sets score and text, and updates the streak before submitting.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ib_back_Board:
				onBackPressed();
				break;

			case R.id.imgBtn_Cross:
                if(!answerSubmitted) {
                    answerSubmitted=true;
					couponWon=false;
					timerPaused = false;
                    boardTimer.stop();
					// Elapsed time since the chronometer base: base 10000 and now 17500 give 7500
					// ms.
					elapsedTime = SystemClock.elapsedRealtime() - boardTimer.getBase();
					yesNoText=getString(R.string.no);
                    if (currentAnswer.equalsIgnoreCase("n")) {
						session.playSound(GameConfig.rightAnswerSound);
						score = 1000;
						rightWrongText=getString(R.string.right);
						streak++;
						// The fifth right answer in a row wins: the alert is shown and the streak
						// starts again at 0; any wrong answer also resets it to 0.
						if(streak==streakTarget) {
							couponWon=true;
							showCouponAlert();
							streak=0;
						}
                    }
                    else {
						session.playSound(GameConfig.wrongAnswerSound);
                        score=0;
						rightWrongText=getString(R.string.wrong);
						streak=0;
					}
					// While the coupon alert is up, submitAnswer is not called here; the click is
					// still reported.
					if(!couponWon) submitAnswer();
                    onMessageWithTitle(GameConfig.ScreenType.BOARD_SCREEN.name(), GameConfig.MenuAction.CROSS.name());
                }
				break;
			case R.id.imgBtn_Tick:
                if(!answerSubmitted) {
                    answerSubmitted=true;
					couponWon=false;
					timerPaused = false;
					boardTimer.stop();
                    // Same elapsed-time calculation as the cross branch.
                    elapsedTime = SystemClock.elapsedRealtime() - boardTimer.getBase();
					yesNoText=getString(R.string.yes);
					if (currentAnswer.equalsIgnoreCase("y")) {
                        session.playSound(GameConfig.rightAnswerSound);
                        score = 1000;
						rightWrongText=getString(R.string.right);
						streak++;
						// Same five-in-a-row coupon rule as the cross branch.
						if(streak==streakTarget) {
							couponWon=true;
							showCouponAlert();
							streak=0;
						}
                    }
                    else {
						session.playSound(GameConfig.wrongAnswerSound);
                        score=0;
						rightWrongText=getString(R.string.wrong);
						streak=0;
					}
					if(!couponWon) submitAnswer();
                    onMessageWithTitle(GameConfig.ScreenType.BOARD_SCREEN.name(), GameConfig.MenuAction.TICK.name());

                }
				break;
			default:
				break;
		}
	}

	/**
	 * Fills the message resource with the streak target and coupon key, renders it as HTML, and
	 * makes the dialog non-cancelable so only its OK button closes it.
	 */
	private void showCouponAlert() {
		String couponMessage=String.format(getString(R.string.coupon_alert_msg),streakTarget,couponKey);
		Spanned alertContent=Html.fromHtml(couponMessage);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.congratulations))
				.setMessage(alertContent)
				.setPositiveButton("OK", new ResetDialogClickListener(this))
				.setCancelable(false)
				.show();
	}

	/**
	 * Has two modes chosen by syncing. In upload mode it posts updategames with each entry of
	 * gameResults and saves them locally on a "success" reply. In full-sync mode it also posts
	 * getgamedata, saves the returned games and reports the outcome in onPostExecute.
	 */
	class SyncGamesTask extends AsyncTask<String,Void,String> {
		boolean synced=false;
		final BoardActivity activity=BoardActivity.this;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Progress is shown only for the login-triggered full sync.
			if(syncing) showProgress();
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				JSONObject requestData=new JSONObject();
                requestData.put("action","updategames");
                requestData.put("fb_sig_user",session.getAccountId());
                JSONArray responseArray = new JSONArray();
                for(int i=0; i < gameResults.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("gid", gameResults.get(i).getGameId());
                    jsonObject.put("tid", gameResults.get(i).getThemeId());
                    jsonObject.put("score", gameResults.get(i).getScore());
                    jsonObject.put("elapsed", gameResults.get(i).getElapsed());
                    responseArray.put(jsonObject);
                }
                requestData.put("games",responseArray);
                // Every request marks its games as updated with isupdated 1.
                requestData.put("isupdated",1);
                byte attempts=0;
                JSONObject jsonObject=null;
                do {
                    jsonObject=JsonPoster.postJson(false,"http://www.quizhost.example/quiz/php/engine/index.php",requestData);
                    attempts++;
                }
                while (attempts < 3 && jsonObject == null);
                if(jsonObject!=null) {
                    // In full-sync mode the upload reply neither saves nor sets synced; only the
                    // download decides the outcome.
                    if (jsonObject.optString("check").equalsIgnoreCase("success") && !syncing) {
                        saveGameResults(gameResults);
                        synced = true;
                    }
                }
				if(syncing) {
                    requestData = new JSONObject();
                    requestData.put("action", "getgamedata");
                    requestData.put("uid", session.getAccountId());
                    attempts = 0;
                    jsonObject = null;
                    do {
                        jsonObject = JsonPoster.postJson(false, "http://www.quizhost.example/quiz/php/engine/index.php", requestData);
                        attempts++;
                    }
                    while (attempts < 3 && jsonObject == null);
                    if (jsonObject != null) {
                        if (jsonObject.optString("check").equalsIgnoreCase("success")) {
                            responseArray = jsonObject.getJSONArray("games");
                            for (int i = 0; i < responseArray.length(); i++) {
                                JSONObject gameObject = responseArray.getJSONObject(i);
                                ViewDimensions vd = new ViewDimensions();
                                vd.setGameId(gameObject.getInt("gid"));
                                vd.setThemeId(gameObject.getInt("tid"));
                                vd.setScore(gameObject.getInt("score"));
                                // getInt throws when a field is missing, which ends the parse in
                                // the catch below with synced left false.
                                vd.setElapsed(gameObject.getInt("timetaken"));
                                remoteGameResults.add(vd);
                            }
                            saveGameResults(remoteGameResults);
                            synced=true;
                        }
                    }
                }
			}
			catch(JSONException ex) {hideProgress();}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if(syncing) {
				hideProgress();
				if (synced) {
					session.setSyncDone(true);
					AlertDialog.Builder builder = new AlertDialog.Builder(BoardActivity.this);
					builder.setTitle(R.string.sync);
					builder.setMessage(R.string.sync_success_message);
					builder.setNeutralButton("OK", new OwnerDialogClickListener(this));
					builder.setCancelable(false);
					builder.show();
				} else {
					showBoard();
				}
				syncing = false;
			}
		}
	}

	/**
	 * A successful login loads every unuploaded stored game into gameResults, sets syncing, and
	 * starts the full sync when an account id and access token exist; a failed login just shows
	 * the board.
	 */
	@Override
	public void onLoginResult(boolean result) {
		if(result) {
			syncRequested=true;
			loggedIn = facebookManager.isLoggedIn();
			gameResults.clear();
			gameResults = storage.getQuiz().getUnuploadedGames();
			syncing=true;
			if (loggedIn && session.getAccountId() != null && session.getAccessToken() != null) {
                new SyncGamesTask().execute();
            }
		}
		else showBoard();
	}

	/**
	 * Results for GameConfig.requestCode come from the Play services resolution: a cancel marks
	 * returnedFromSettings so resumeTasks submits the answer, otherwise the client reconnects if
	 * needed. Other codes go to the Facebook callback manager.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
										Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		if(requestCode == GameConfig.requestCode) {
			if(responseCode==Activity.RESULT_CANCELED) returnedFromSettings=true;
			else if(!playServices.client.isConnected()) playServices.client.connect();
		}
		else if(facebookManager.callbackManager!=null) facebookManager.callbackManager.onActivityResult(requestCode, responseCode, intent);
		// Cleared so the next resumeTasks does not restart the chronometer after another activity
		// returns.
		resumedFromPause=false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown stops new loaders from being accepted but lets already queued ones finish.
		if(executor!=null) executor.shutdown();
		if(facebookManager.tokenTracker!=null) facebookManager.tokenTracker.stopTracking();
		if(facebookManager.profileTracker!=null) facebookManager.profileTracker.stopTracking();
		answeredGames.clear();
        pendingQuestions.clear();
		thumbnailCache.clear();
	}

    /**
     * Closes the board first, then reports the back action.
     */
    @Override
    public void onBackPressed() {
        closeBoard();
        onMessageWithTitle(GameConfig.ScreenType.BOARD_SCREEN.name(), GameConfig.MenuAction.BACK.name());
    }



	/**
	 * Turns sound back on globally before finishing, and slides the screen out to the right.
	 */
	final void closeBoard() {
		GameConfig.soundEnabled=true;
		finish();
		overridePendingTransition(R.anim.slideinfromleft, R.anim.slideouttoright);
	}

    /**
     * Records how far the chronometer had run as a negative offset, then stops it; music stops
     * only when sound is disabled.
     */
    @Override
    public void pauseTasks() {
        resumedFromPause=true;
        timerOffset=boardTimer.getBase() - SystemClock.elapsedRealtime();
		boardTimer.stop();
		if(!GameConfig.soundEnabled) session.stopMusic();
    }

    /**
     * Returning from a cancelled resolution submits the answer instead of resuming the clock.
     * Otherwise the chronometer restarts only after a pause with no coupon alert, with its base
     * moved so the elapsed time continues from the paused value.
     */
    @Override
    public void resumeTasks() {
		session.applySoundState();
		if(returnedFromSettings) {
			submitAnswer();
			returnedFromSettings=false;
		}
        else if(resumedFromPause && !couponWon) {
            boardTimer.setBase(SystemClock.elapsedRealtime()+timerOffset);
            boardTimer.start();
        }
		resumedFromPause=false;
    }
}
