/*
 * Shows a horizontally paged banner with one page per element of the focus image list, each page
 * inflated fresh in createItemView. The pager calls instantiateItem to build a page and add it to
 * the container, and that same view is returned as the page key, so isViewFromObject compares by
 * identity and destroyItem removes the object directly. Every banner image is requested at full
 * screen width and a fixed dimension-resource height. Each page gets a click listener holding this
 * adapter, its position and its item.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortemex.fhdt.entity.FocusImage;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.ImageLoader;

import java.util.List;

import mh.lx.listening.R;

public class FocusImageAdapter extends PagerAdapter {
	List focusImages;
	Context context;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private DisplayOptions imageSize = new DisplayOptions();

	public FocusImageAdapter(Context context, List focusImages, ImageLoader imageLoader) {
		// The load size is the screen width in pixels by the banner height from resources, so an
		// image is requested at the width the pager shows it.
		imageSize.width = context.getResources().getDisplayMetrics().widthPixels;
		imageSize.height = (int) context.getResources().getDimension(R.dimen.focus_image_height);
		this.context = context;
		this.focusImages = focusImages;
		this.imageLoader = imageLoader;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view that instantiateItem returned, so it can be cast and removed
		// without any lookup.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = createItemView(position);
		container.addView(imageLayout);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// The page count equals the list size, with no extra pages for looping.
		return focusImages.size();
	}
	
	public View createItemView(int position) {
		// The view is inflated with a null parent because instantiateItem adds it to the container
		// itself.
		View imageLayout = inflater.inflate(R.layout.adapter_focus_image, null);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.focus_image_adapter_iv);
		FocusImage focusImage = (FocusImage) focusImages.get(position);

		// A null or empty URL shows the bundled banner drawable and never reaches the image
		// loader.
		if (TextUtils.isEmpty(focusImage.getImageURL())) 
			imageView.setImageResource(R.drawable.firstbanner);
		else
			imageLoader.loadImageWithOptions(focusImage.getImageURL(), imageView, imageSize);
		
		// The listener keeps the adapter rather than a copy of the list, so it sees the adapter's
		// list and context as they are at click time.
		imageLayout.setOnClickListener(new FocusImageClickListener(this, position, focusImage));
		return imageLayout;
	}
}
