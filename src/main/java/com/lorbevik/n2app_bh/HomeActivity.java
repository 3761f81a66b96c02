package com.lorbevik.n2app_bh;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;

@SuppressLint("SetJavaScriptEnabled")
public class HomeActivity extends Activity{
	WebView mWebView;
	private DrawerLayout HomemDrawerLayout;
	private ListView HomemDrawerList;
	private HomeMenuActionBarDrawerToggle HomemDrawerToggle;
	
	public static final String PREFS_NAME = "login";
	MenuListAdapter HomemAdapter;
	private String[] HomeMenuItems; 
	DownloadManager.Query query;
	
	

	private static int push_count;
	private static String login_id;
	private static String androidRegID;	
	
	private static String load_push = "N";
	private static String push_url = "";
	
	private ScheduledExecutorService scheduleTaskExecutor;	
	
	String login_lang = "";
	private Thread thread=null;
	private Thread pushCountThread=null;
	private int menu_back_count = 0;
	private volatile boolean isPaused = false;
	DownloadManager dl_manager ;
	
	private BroadcastReceiver mDownloadReceiver = null;
	

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);	

		OneSignal.startInit(this)
				.setNotificationReceivedHandler(new OSNotificationReceivedHandler())
				.setNotificationOpenedHandler(new OSNotificationOpenedHandler(this))
				.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
				.unsubscribeWhenNotificationsAreDisabled(true)
				.init();
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        androidRegID =status.getSubscriptionStatus().getUserId();

		SharedPreferences lg_settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		/* ================================================================ */
		/*                          LANGUAGE SETUP                          */
		/* ================================================================ */
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        if (lg_settings.getString("lang", "").toString().equals("zh")){	conf.locale = Locale.TRADITIONAL_CHINESE; }
        if (lg_settings.getString("lang", "").toString().equals("en")){	conf.locale = Locale.ENGLISH; }
		res.updateConfiguration(conf, res.getDisplayMetrics());

		/* ================================================================ */
		/*                           INITIAL SETUP                          */
		/* ================================================================ */
        this.setTitle(R.string.app_name);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt( Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        setContentView(R.layout.home);

		/* ================================================================ */
		/*                          ACTION BAR SETUP                        */
		/* ================================================================ */
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setIcon(R.drawable.space);
        getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
	
		getActionBar().setDisplayOptions(getActionBar().getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
		ImageView imageView = new ImageView(getActionBar().getThemedContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setImageResource(R.drawable.topbar_logo);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
		ActionBar.LayoutParams.WRAP_CONTENT,
		ActionBar.LayoutParams.WRAP_CONTENT,
		Gravity.CENTER);
		imageView.setLayoutParams(layoutParams);
		getActionBar().setCustomView(imageView);
		HomemDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_home);
		HomemDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);	   
		
		/* ================================================================ */
		/*                  						MENU SETUP                      */
		/* ================================================================ */
		_initHomeMenu();
		HomemDrawerToggle = new HomeMenuActionBarDrawerToggle(HomeActivity.this,HomemDrawerLayout);
		HomemDrawerLayout.setDrawerListener(HomemDrawerToggle);
			
		/* ================================================================ */
		/*                  						LOAD URL                        */
		/* ================================================================ */
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		login_id = settings.getString("username", "").toString();
		
		this.login_lang = settings.getString("lang", "").toString();
	    pushCountThread = new pushCount();
	    pushCountThread.start();	

		
	    // Execute every 10 seconds to check message
        if(scheduleTaskExecutor == null || scheduleTaskExecutor.isShutdown()) {
            scheduleTaskExecutor= Executors.newSingleThreadScheduledExecutor();
        }else{
            isPaused = false;
        }
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            public void run()
            {
            	// Send messages to ui thread
                runOnUiThread(new Runnable() {
                    public void run()
                    {
                    	if(isPaused == false){
                			if(isOnline()){
                				pushCountThread = new pushCount();
                				pushCountThread.start();
                			}
                    	}
                    }
                });
            }
        }, 0, 10, TimeUnit.SECONDS);

				
		mWebView = (WebView) findViewById(R.id.webView_home);
		//Display size
		final int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		
		//check width
		if(width>550){
			mWebView.setInitialScale(300);
		}
		mWebView.setPadding(0, 0, 0, 0);
		//Settings...
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases");
		mWebView.getSettings().setAppCacheMaxSize( 1 );
		mWebView.getSettings().setSaveFormData(false);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
		mWebView.requestFocus();
		
		final Activity activity = this;
		
		// Standard progress bar
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setProgressDrawable(this.getResources().getDrawable(R.drawable.apptheme_progress_horizontal_holo_light));

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if ( !isFinishing() ){
					progressDialog.show();
					progressDialog.setProgress(0);
					
					activity.setProgress(progress * 1000);
					
					progressDialog.incrementProgressBy(progress);
		          
		            if (progress == 100 && progressDialog.isShowing()) {
		            	progressDialog.dismiss();
		            }
				}
			}
		});
		
		//Load Page
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				updateHomeMenu();
				super.onPageFinished(view, url);
				
				view.clearCache(true);
			}
			
			@Override
			public void onReceivedSslError( WebView view, final SslErrorHandler handler, SslError error ){
				AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		    
				String message = "SSL Certificate error.";
				switch (error.getPrimaryError()) {
			        case SslError.SSL_UNTRUSTED:
			        	message = "The certificate authority is not trusted.";
			            break;
			        case SslError.SSL_EXPIRED:
			            message = "The certificate has expired.";
			            break;
			        case SslError.SSL_IDMISMATCH:
			            message = "The certificate Hostname mismatch.";
			            break;
			        case SslError.SSL_NOTYETVALID:
			            message = "The certificate is not yet valid.";
			            break;
			    }
		    
			    message += " The page is not loaded.";
		    
			    builder.setTitle("SSL Certificate Error");
			    builder.setMessage(message);
			    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            // A page whose certificate fails its checks is not loaded
			        	handler.cancel();
			        }
			    });
			    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            handler.cancel();
			        }
			    });
			    final AlertDialog dialog = builder.create();
			    dialog.show();
			}

			@Override
			public void onReceivedError(
			    WebView view,
			    int errorCode,
			    final String description,
			    final String failingUrl )
			{
				
				//Alert an error
				Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//Tel number 
				if (url.startsWith("tel:")) {
				    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				    startActivity(intent);			}else{
				    //Any pages
					if(url.startsWith("http:")||url.startsWith("https:")) {
						view.loadUrl(url);
						return true;
				    }

					// E-Mail
				    else if (url.startsWith("mailto:")) {
				        String email = url.replaceFirst("mailto:", "").trim();
				        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				        emailIntent.setType("plain/text").putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
				        startActivity(emailIntent);
				    }
				}
			    return true;
			}
		});	
		
		 mDownloadReceiver = new BroadcastReceiver(){
		          
		        @Override
		        public void onReceive(Context context, Intent intent) {
		            String action = intent.getAction();
		            
		            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && query != null){
		                long downloadId = intent.getLongExtra(
		                		DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		                Log.d("#####", "End Download download Id = " + downloadId); 
		                
		                query.setFilterById(downloadId);
		                Cursor c = dl_manager.query(query);
		                if(c.moveToFirst()){	
		                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
		                    int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
		                    int status = c.getInt(columnIndex);
		                    if(status == DownloadManager.STATUS_SUCCESSFUL){
		                    	Toast.makeText(context, R.string.dl_complete, Toast.LENGTH_LONG).show();
		                    }		
		                 }
		                c.close();
		            }
		        }
		    };
		registerReceiver(mDownloadReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		mWebView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				doDownload(url);
			}
		});
		    
		
		/* ================================================================ */
		/*                              LOAD PUSH URL                       */
		/* ================================================================ */
		if(this.login_lang=="" || this.login_lang==null){ this.login_lang = Locale.getDefault().getLanguage(); }
		
		load_push ="";
		push_url = "";
Bundle extras = getIntent().getExtras();  
	Log.i("OneSignalExample", "Bundle extras"+ extras); 
if (extras != null) { 
	Log.i("OneSignalExample", "extras value: "+ extras);
    load_push = extras.getString("LoadPush").trim();  
    getIntent().removeExtra("LoadPush");  
    if( extras.containsKey("PushUrl") && extras.getString("PushUrl").trim()!=null ){
    	push_url = extras.getString("PushUrl").trim();
    	getIntent().removeExtra("PushUrl");
    }
}
		
		Log.d("#####", "Load Url");
		if(push_url.trim().length() >0 && !push_url.equals("0") ){
			Log.d("#####", "Load Notice"+push_url);
		    mWebView.loadUrl("http://app.example/?"+"id="+login_id+"&lang="+login_lang+"&noticeid="+push_url+"#Home/pushNotice");	
		}else if(load_push.equals("Y")){
		    mWebView.loadUrl("http://app.example/?"+"id="+login_id+"&lang="+login_lang+"#Home/pushmessage");
		}else{
		    mWebView.loadUrl("http://app.example/?"+"id="+login_id+"&lang="+login_lang+"#Home/index");
		}		
		
		
		//REGISTER PHONE
		if(!CommonUtilities.isNullOrEmpty(androidRegID)){
		thread = new Thread(){
			public void run(){
				try{ 
					GCMIntentService.register( HomeActivity.this, login_id, androidRegID, login_lang );
				}catch(Exception e){ e.printStackTrace(); }
			}
		};
		thread.start();
		}
		
	}
	
	private void doDownload(String url){
		
        dl_manager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE); 
        query = new DownloadManager.Query();
        query.setFilterByStatus(
        		DownloadManager.STATUS_FAILED | DownloadManager.STATUS_SUCCESSFUL);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        
        String filename = url.substring(url.lastIndexOf("/") + 1);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        Log.d("#####", "Download location = " + Environment.DIRECTORY_DOWNLOADS); 
        
        request.setAllowedNetworkTypes(  
                DownloadManager.Request.NETWORK_WIFI 
                | DownloadManager.Request.NETWORK_MOBILE);  
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);  
        long downloadId = dl_manager.enqueue(request);
        
        Log.d("#####", "Start Download download Id = " + downloadId); 

	}
	private void _initHomeMenu(){
		HomemAdapter = new MenuListAdapter(this);		
		
		HomeMenuItems = getResources().getStringArray(R.array.menu_home);
		String[] HomeMenuIcons = getResources().getStringArray(R.array.menu_icon_home);
		
		int i=0;
		for(String item : HomeMenuItems){
			if( i == 3 ){ HomemAdapter.addHeader(R.string.menu_title_0, R.drawable.ic_settings_language); }
			MenuItemModel mItem = new MenuItemModel(	getResources().getIdentifier(item, "string", getPackageName()),
														getResources().getIdentifier(HomeMenuIcons[i], "drawable", getPackageName())
													);
			
			if(i == 1){mItem.counter = push_count; }
			
			HomemAdapter.addItem( mItem );
			i++;			
		}	

		HomemDrawerList = ((ListView) findViewById(R.id.left_drawer_home));
		if ( HomemDrawerList != null){
			HomemDrawerList.setAdapter(HomemAdapter);
		}
		HomemDrawerList.setOnItemClickListener(new HomeDrawerItemClickListener());
	}
	
	
	public void updateHomeMenu(){
		HomemAdapter = new MenuListAdapter(this);		
		
		HomeMenuItems = getResources().getStringArray(R.array.menu_home);
		String[] HomeMenuIcons = getResources().getStringArray(R.array.menu_icon_home);
		
		int i=0;
		for(String item : HomeMenuItems){
			if( i == 3 ){ HomemAdapter.addHeader(R.string.menu_title_0, R.drawable.ic_settings_language); }
			MenuItemModel mItem = new MenuItemModel(	getResources().getIdentifier(item, "string", getPackageName()),
														getResources().getIdentifier(HomeMenuIcons[i], "drawable", getPackageName())
													);
			
			if(i == 1){ mItem.counter = push_count; }
			
			HomemAdapter.addItem( mItem );
			i++;			
		}	
	    loadLocale();
		HomemDrawerList = ((ListView) findViewById(R.id.left_drawer_home));
		if ( HomemDrawerList != null){
			HomemDrawerList.setAdapter(HomemAdapter);
		}

	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	    HomemDrawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    HomemDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	
/* ================================================================ */
/*                          INNER FUNCTION                          */
/* ================================================================ */
	@Override
	public void onBackPressed(){
		
		menu_back_count++;
		if(menu_back_count ==1){
			Toast.makeText( this, R.string.press_twice_to_exit, Toast.LENGTH_SHORT).show();
		}else{			
			finish();
	        moveTaskToBack(true);
	        System.exit( 0 );
		}
	}
/* ================================================================ */
/*                            UI HANDLER                            */
/* ================================================================ */
private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
    	if(msg.what==-1){
    			updateHomeMenu();  
    	}
    }
};	


/* ================================================================ */
/*                          OVERRIDE FUNCTION                       */
/* ================================================================ */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.options_menu, menu);
	    return false;
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mDownloadReceiver);
		scheduleTaskExecutor.shutdown();
		super.onDestroy();
	}

	@Override
    public void onPause() {
        super.onPause();       
        this.isPaused =true;
    }
	
	@Override
    public void onResume() {
		super.onResume();
		this.isPaused=false;	
		this.updateHomeMenu();
		loadLocale();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if (HomemDrawerToggle.onOptionsItemSelected(item)) {
		      return true;
		}
		
		switch ( item.getItemId() ){
			case R.id.menu_login:
				Intent i = new Intent(HomeActivity.this, LoginActivity.class);
		        startActivity(i);				
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/* ================================================================ */
	/*                            INNER CLASS                           */
	/* ================================================================ */
	
	/* ================================================================ */
	/*                            MENU EVENT                            */
	/* ================================================================ */
	
	private class HomeDrawerItemClickListener implements ListView.OnItemClickListener {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	switch(position){
	    	case 0:
	    	    mWebView.loadUrl("http://app.example/?id="+login_id+"&lang="+login_lang);
		    	HomemDrawerLayout.closeDrawer(HomemDrawerList);
	    		break;
	    	case 1:
	    	    mWebView.loadUrl("http://app.example/?id="+login_id+"&lang="+login_lang+"#Home/pushmessage");
		    	HomemDrawerLayout.closeDrawer(HomemDrawerList);
	    		break;
	    	case 2:
	    	    mWebView.loadUrl("http://app.example/?id="+login_id+"&lang="+login_lang);
		    	HomemDrawerLayout.closeDrawer(HomemDrawerList);
	    		break;
	    	case 4:
	    		Save_lang("zh");		    		
	    		break;
	    	case 5:
	    		Save_lang("en");		    		
	    		break;
	    	case 6:
	    		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.remove("logged");
				editor.commit();
				
				finish();
				
				Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	    		break;
	    	}
	    }
	}
	
	private class HomeMenuActionBarDrawerToggle extends ActionBarDrawerToggle {
		public HomeMenuActionBarDrawerToggle(Activity mActivity,DrawerLayout mDrawerLayout) {
			super(
				mActivity, 
				mDrawerLayout, 
				R.drawable.ic_drawer, 
				R.string.drawer_open, 
				R.string.drawer_close
			); 
		}

		@Override
		public void onDrawerClosed(View view) {
			invalidateOptionsMenu(); 
		}

		@Override
		public void onDrawerOpened(View drawerView) {		
			updateHomeMenu();
			invalidateOptionsMenu();
		}
	}
	
	/* ================================================================ */
	/*                              GET PUSH COUNT                      */
	/* ================================================================ */
	private class pushCount extends Thread{

		@Override
		public void run() {
			super.run();
			
			String METHOD_NAME = "GetPushMessagesCount";
			String NAMESPACE = "http://ws.example/";
			String SOAP_ACTION = NAMESPACE + METHOD_NAME;
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty	("login_id"	, login_id	);
			request.addProperty	("lang"		, login_lang);
		
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpsTransportSE httpTransport = new HttpsTransportSE("api.example", 443, "WebService.asmx",2000);
			httpTransport.debug = true;
			try {
				httpTransport.call(SOAP_ACTION, envelope);
				push_count = Integer.parseInt(envelope.getResponse().toString());	
				
				handler.sendEmptyMessage(-1);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			
		}
		
	}
	
	/* ================================================================ */
	/*                   			 SAVE LANGUAGE                        */
	/* ================================================================ */
	
	public void Save_lang(String lang_string){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor shared = settings.edit();
		shared.putString("lang", lang_string);
		shared.commit();
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        if (lang_string.equals("zh")){	conf.locale = Locale.TRADITIONAL_CHINESE; }
        if (lang_string.equals("en")){	conf.locale = Locale.ENGLISH; }
		res.updateConfiguration(conf, res.getDisplayMetrics());
		Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	public void loadLocale()
    {
		
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        
        changeLang(prefs.getString("lang", ""));
    }
    public void changeLang(String lang)
    {
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        if (lang.equals("zh")){	conf.locale = Locale.TRADITIONAL_CHINESE; }
        if (lang.equals("en")){	conf.locale = Locale.ENGLISH; }
		res.updateConfiguration(conf, res.getDisplayMetrics());
    }
	
public boolean isOnline(){
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
        return true;
    }
    return false;
}
}
