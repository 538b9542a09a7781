/*
 * Shows the pages built by the splash screen in a tabbed ViewPager, with a coin counter in the
 * toolbar and a popup menu that opens the cross-promotion screen. onCreate reads the pages list
 * and app name from the Intent extras and starts two asynchronous AQuery JSON requests. The second
 * request's callback parses the promo links and only then builds the pager adapter, so the tabs
 * are empty until it returns. Coins are stored through SharedPreferencesFile and go up when the
 * appwall reports an installed offer. The static fields current, fragmentNumber, coinsCount and
 * adapter let other classes, such as SkinPreviewActivity, read the selected page.
 */
package skins.maps.mods.fnaf.pe.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.evromex.sdk.Evromex;
import com.evromex.sdk.listeners.AppwallRewardListener;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import skins.maps.mods.fnaf.pe.R;
import skins.maps.mods.fnaf.pe.fragments.FirstFragment;
import skins.maps.mods.fnaf.pe.fragments.SecondFragment;
import skins.maps.mods.fnaf.pe.model.CrossPromoOfferModel;
import skins.maps.mods.fnaf.pe.model.PagesModel;
import skins.maps.mods.fnaf.pe.utils.Constants;
import skins.maps.mods.fnaf.pe.utils.CreateLinkUtils;
import skins.maps.mods.fnaf.pe.utils.JsonParser;
import skins.maps.mods.fnaf.pe.utils.Native;
import skins.maps.mods.fnaf.pe.utils.SharedPreferencesFile;
import skins.maps.mods.fnaf.pe.utils.VideoAdsUtils;

@SuppressWarnings({"deprecation", "unused"})
public class MainActivity extends BaseActivity implements Constants {

	// Comes only from the Intent extras; the adapter reads it on every getItem, getCount and title
	// call.
	private List<PagesModel> pagesModelList;
	// Stays null until the cross-promo callback fills it, and is passed into each FirstFragment.
	private List<CrossPromoOfferModel> mAppLinksList;

	private String local;

	private FrameLayout appBarLayout;
	private TabLayout tabLayout;
	// One-based index of the visible page: pager position 0 gives 1.
	public static int fragmentNumber;
	// Starts as an empty object and is replaced only when the first request returns a non-null
	// body, so the popup may see the empty object.
	private JSONObject jsonObject=new JSONObject();


	// Name of the visible page; SkinPreviewActivity uses it as its title.
	public static String current;
	// Static so the reward callbacks can refresh the counter; it holds the view of the most
	// recently created instance.
	public static TextView coinsCount;
	private String appName;
	private Fragment fragment = null;
	
	private ViewPager pager;

	public static TabFragmentPagerAdapter adapter;

	// Rebuilt on every onCreate by setParams; getAnalyticsParams returns null until that first
	// call.
	private static HashMap<String, String> analyticsParams;

	@SuppressLint({"SimpleDateFormat", "StringFormatMatches"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must run before getCoinsCount below reads the stored coins.
		SharedPreferencesFile.initSharedPreferences(this);
		VideoAdsUtils.preload(this);

		local = Locale.getDefault().getLanguage();
		
		tabLayout = findViewById(R.id.tabLayout);
		appBarLayout = findViewById(R.id.appBarLayout);

		Native.setActivity(this);

		AQuery aq_collection = new AQuery(this);
		aq_collection.ajax("http://www.promo-apps.example/promo/cros.json", JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {

				if (object != null) {
					jsonObject=object;
				}
			}
		});

		Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		setParams();

		coinsCount = findViewById(R.id.coins_count);
		coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			pagesModelList = (List<PagesModel>) extras.getSerializable(PAGES_LIST);
			appName = extras.getString(APP_NAME);
		}

		getSupportActionBar().setTitle(appName);

		// The adapter is created in this request's callback, not here, so pager and tabs stay
		// unset until the response arrives.
		loadCrossPromo(JSON_CROSS_PROMO_LINK, this);

		// Tapping the coin counter opens the appwall, whose installs come back through
		// rewardListener.
		findViewById(R.id.layout_coins).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Evromex.showAppwall(MainActivity.this);
			}
		});
		sendConversion();

		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarLayout.getLayoutParams();
		// pagesModelList is set only from the Intent extras above. With zero or one page the tab
		// strip is hidden. Without SCROLL_FLAG_SCROLL the bar stays fixed; with SCROLL_FLAG_SCROLL
		// and SCROLL_FLAG_ENTER_ALWAYS it scrolls away and comes back on any upward scroll.
		if(pagesModelList.size() <=1) {
			tabLayout.setVisibility(View.GONE);
			params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
		} else {
			tabLayout.setVisibility(View.VISIBLE);
			params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
					| AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
		}

		appBarLayout.setLayoutParams(params);

		initBanner();

		Evromex.addRewardListener(rewardListener);
	}
	
	// Registered at the end of onCreate and removed in onDestroy. The callback moves its work onto
	// the UI thread because it updates a view and shows a Toast.
	public AppwallRewardListener rewardListener = new AppwallRewardListener() {
		@Override
		public void onInstallOffer(final int payout) {
			runOnUiThread(new Runnable() {
				@SuppressLint("StringFormatMatches")
				@Override
				public void run() {
					Toast.makeText(MainActivity.this, String.format(getString(R.string.added_coins), payout), Toast.LENGTH_SHORT).show();
					// Reads the stored total, adds the payout and writes it back: 50 stored plus a
					// payout of 20 saves and shows 70.
					SharedPreferencesFile.setCoinsCount(SharedPreferencesFile.getCoinsCount() + payout);
					coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));
				}
			});
		}
	};

	public static HashMap<String, String> getAnalyticsParams() {
		return analyticsParams;
	}

	public void setParams() {
		analyticsParams = new HashMap<>();
		analyticsParams.put("aff", getString(R.string.aff_id));
		analyticsParams.put("pub", getString(R.string.user_id));
		analyticsParams.put("app", getString(R.string.app_key));
		analyticsParams.put("market", getString(R.string.market));
		analyticsParams.put("created_date", getString(R.string.created_date));
	}

	// The callback runs whatever the status, so JsonParser.parseLinkModel may receive a null
	// object when the request fails.
	private void loadCrossPromo(String jsonStr, final Context context) {
		AQuery aq= new AQuery(this);

		aq.ajax(jsonStr, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				mAppLinksList = JsonParser.parseLinkModel(object, context);

				createAdapter();
			}
		});
	}

	// Builds a new adapter each time it runs and wires it to the pager and the tab strip.
	private void createAdapter(){
		adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive, so their fragments are
		// not rebuilt on every swipe.
		pager.setOffscreenPageLimit(3);
		tabLayout = findViewById(R.id.tabLayout);

		pager.setAdapter(adapter);

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// During a drag this reports the leftmost visible page, so current can change
				// before a page is selected.
				MainActivity.fragmentNumber = position+1;

				MainActivity.current = adapter.getTitlePage(position);
			}

			@Override
			public void onPageSelected(int position) {
				MainActivity.fragmentNumber = position+1;
				MainActivity.current = adapter.getTitlePage(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The tab titles come from the adapter's getPageTitle, which means the page names.
		tabLayout.setupWithViewPager(pager);
	}

	// Does the same coin update as rewardListener but without the Toast or the switch to the UI
	// thread, so the caller must already be on that thread.
	public void onInstallOffer(final int payout) {
		SharedPreferencesFile.setCoinsCount(SharedPreferencesFile.getCoinsCount() + payout);
		coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_dots:
				MainActivity.this.showPopup();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	public void showPopup(){
		View menuItemView = findViewById(R.id.action_dots); // SAME ID AS MENU ID
		PopupMenu popupMenu = new PopupMenu(MainActivity.this, menuItemView);
		Menu menu = popupMenu.getMenu();
		popupMenu.getMenuInflater().inflate(R.menu.popup, menu);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.more_skins:
						// The instance exists only to supply its class to the Intent; the Intent
						// carries no extras.
						CrossreferActivity crossreferActivity = new CrossreferActivity(jsonObject);
						Intent crossreferIntent=new Intent(MainActivity.this, crossreferActivity.getClass());
						startActivity(crossreferIntent);
						return true;
					default:
						return false;
				}
			}
		});
		popupMenu.show();
	}

	// Runs each time the activity becomes visible, so the preferences and the created-link map are
	// set up again on every return.
	@Override
	public void onStart() {
		super.onStart();
		SharedPreferencesFile.initSharedPreferences(this);
		CreateLinkUtils.initMapCreatedLink();
	}

	@Override
	public void onDestroy() {
		// The listener is removed before super.onDestroy so the appwall stops calling back into
		// this finished activity.
		bannerDestroy();
		Evromex.removeRewardListener(rewardListener);
		super.onDestroy();
	}

	// An inner class, so it reads the outer pagesModelList and mAppLinksList directly and also
	// overwrites the outer fragment field on each getItem.
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		TabFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// A page with at least one skin becomes a FirstFragment with the promo links.
			// Otherwise it becomes a SecondFragment built from the page's drawing models.
			if (pagesModelList.get(position).getSkinModelList().size() > 0) {
				fragment = FirstFragment.newInstance(pagesModelList.get(position).getSkinModelList(), mAppLinksList);
			} else {
				fragment = SecondFragment.newInstance(pagesModelList.get(position).getDrawingModelsList());
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getTitlePage(position);
		}

		public String getTitlePage(int position) {
			return pagesModelList.get(position).getPageName();
		}

		@Override
		public int getCount() {
			return pagesModelList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page count as changed, so notifyDataSetChanged rebuilds
			// all pages instead of reusing them.
			return FragmentPagerAdapter.POSITION_NONE;
		}

	}

	private void showFullScreen() {
	}

	private void sendConversion() {
	}

	private void initBanner() {
	}

	private void bannerDestroy() {
	}
}
