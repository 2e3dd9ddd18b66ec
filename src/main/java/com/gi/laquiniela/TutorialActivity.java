/*
 * Shows a four-page swipeable tutorial and then moves on to MainActivity. onCreate binds the
 * pager, the four indicator images and the omit button, and sets up the inner adapter, which
 * inflates each page with the shared inflater field and fills its two images by position. While
 * pages scroll, the indicator matching the pager's current item is switched on and the others off.
 * Pressing omit, pressing back, or the activity stopping while not already finishing all go
 * through openMain, which starts MainActivity and finishes this one.
 */
package com.gi.laquiniela;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gi.laquiniela.ui.CustomViewPager;

public class TutorialActivity extends Activity{

	public CustomViewPager pager;
	public TextView omitButton;
	public ImageView indicator1, indicator2, indicator3, indicator4;

	/**
	 * Set in onCreate before the adapter is attached, since instantiateItem inflates every page
	 * with it.
	 */
	public LayoutInflater inflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_pager);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		pager = (CustomViewPager) findViewById(R.id.pagerTutorial);
		indicator1 = (ImageView) findViewById(R.id.imageViewIndtut1);
		indicator2 = (ImageView) findViewById(R.id.imageViewIndtut2);
		indicator3 = (ImageView) findViewById(R.id.imageViewIndtut3);
		indicator4 = (ImageView) findViewById(R.id.imageViewIndtut4);

		omitButton = (TextView) findViewById(R.id.textViewOmitir);

		omitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMain();
			}
		});
		
		TutorialPagerAdapter adapter = new TutorialPagerAdapter();

		pager.setPageMargin(2);
		pager.setAdapter(adapter);
		pager.setOffscreenPageLimit(0);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			// Indicators are refreshed here, on every scroll callback, rather than in the empty
			// onPageSelected; each call repaints all four from getCurrentItem.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

				// Highlight the indicator of the page currently shown
				switch (pager.getCurrentItem()) {
				case 0:
					indicator1.setImageResource(R.drawable.tut_slide_circle_on);
					indicator2.setImageResource(R.drawable.tut_slide_circle_off);
					indicator3.setImageResource(R.drawable.tut_slide_circle_off);
					indicator4.setImageResource(R.drawable.tut_slide_circle_off);
					break;
				case 1:
					indicator1.setImageResource(R.drawable.tut_slide_circle_off);
					indicator2.setImageResource(R.drawable.tut_slide_circle_on);
					indicator3.setImageResource(R.drawable.tut_slide_circle_off);
					indicator4.setImageResource(R.drawable.tut_slide_circle_off);
					break;
				case 2:
					indicator1.setImageResource(R.drawable.tut_slide_circle_off);
					indicator2.setImageResource(R.drawable.tut_slide_circle_off);
					indicator3.setImageResource(R.drawable.tut_slide_circle_on);
					indicator4.setImageResource(R.drawable.tut_slide_circle_off);
					break;
				case 3:
					indicator1.setImageResource(R.drawable.tut_slide_circle_off);
					indicator2.setImageResource(R.drawable.tut_slide_circle_off);
					indicator3.setImageResource(R.drawable.tut_slide_circle_off);
					indicator4.setImageResource(R.drawable.tut_slide_circle_on);
					break;

				// Only positions 0 to 3 exist because getCount returns 4; any other value leaves
				// the indicators as they are.
				default:
					break;
				}

			}

			@Override
			public void onPageSelected(int pos) {

			}
		});
		adapter.notifyDataSetChanged();

	}

	protected class TutorialPagerAdapter extends PagerAdapter {

		public TutorialPagerAdapter() {

		}

		@Override
		public int getCount() {
			// Fixed page count; it must match the four cases in instantiateItem and in the
			// indicator switch.
			return 4;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LinearLayout view;
			ImageView illustrationImage;
			ImageView textImage;
			// Inflated with no parent, so the root's layout_ attributes are not applied; the view
			// is then added to the pager at index 0.
			view = (LinearLayout) inflater.inflate(R.layout.row_tutorial, null);
			illustrationImage = (ImageView) view
					.findViewById(R.id.imageViewImgTutorial);
			textImage = (ImageView) view
					.findViewById(R.id.imageViewTextTutorial);
			((ViewPager) container).addView(view, 0);

			switch (position) {
			case 0:
				illustrationImage
						.setImageResource(R.drawable.tut_quini_1_img_480);
				textImage.setImageResource(R.drawable.tut_quini_1_txt_480);
				break;
			case 1:
				// Page order differs from drawable names: position 1 shows the quini_4 pair, and
				// positions 2 and 3 the quini_2 and quini_3 pairs.
				illustrationImage.setImageResource(R.drawable.tut_quini_4_img480);
				textImage.setImageResource(R.drawable.tut_quini_4_txt480);
				break;
			case 2:
				illustrationImage
						.setImageResource(R.drawable.tut_quini_2_img_480);
				textImage.setImageResource(R.drawable.tut_quini_2_txt_480);
				break;
			case 3:
				illustrationImage.setImageResource(R.drawable.tut_quini_3_img_480);
				textImage.setImageResource(R.drawable.tut_quini_3_txt480);
				break;
			default:
				break;
			}

			// The page view itself is the key object, which isViewFromObject and destroyItem rely
			// on.
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity check, valid because instantiateItem returns the view it added.
			return (arg0 == (View) arg1);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping for any other reason than the tutorial's own end, such as switching to another
		// app, also ends the tutorial and opens MainActivity.
		if (!isFinishing()) {
			openMain();
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not return to the previous screen; like omit, it opens MainActivity.
		openMain();
	}

	/**
	 * Starts MainActivity, then finishes; because finish makes isFinishing true, the onStop that
	 * follows skips a second openMain call.
	 */
	private void openMain() {
		Intent resultIntent = new Intent(TutorialActivity.this,
				MainActivity.class);
		TutorialActivity.this.startActivity(resultIntent);
		finish();
	}

}
