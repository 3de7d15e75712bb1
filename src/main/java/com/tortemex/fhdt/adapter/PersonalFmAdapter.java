/*
 * Fills a list of personal sections from one ContentState given to setInfo: login, subscriptions,
 * downloads, history, favorites, uploads and purchases. getItemViewType reads each row's section
 * type (0 to 6) from info.dayOrder, and getView inflates or reuses a holder for that type. getView
 * then fills the header and rebuilds the section's preview of at most three entries on every bind.
 * Clicks on headers, "more" buttons and the empty-subscription button all reach onClick and become
 * messages on the shared Handler, whose code equals the section type. A "more" button opens a
 * popup whose listener posts to the same handler. setInfo must be called first, because getCount
 * reports 0 while info is null.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.ContentState;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.TimeFormatter;
import com.tortemex.fhdt.view.CircleImageView;

import java.util.List;

import mh.lx.listening.R;

public class PersonalFmAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * Package-visible so PersonalFmMenuListener can post menu choices through adapter.handler; it
	 * receives every navigation message this adapter produces.
	 */
	Handler handler;

	private LayoutInflater inflater;
	/**
	 * Set only by setInfo and read during every getView and bind call; while it is null, getCount
	 * reports no rows, so no other method reaches it.
	 */
	private ContentState info;
	/**
	 * One options object shared by every image load; its width and height are overwritten just
	 * before each load call, so each call is made with its own row's size.
	 */
	private final DisplayOptions loadOptions;

	private Context context;

	private Resources resources;

	private ImageLoader imageLoader;

	/**
	 * Needs a Context for the inflater, the resources and the popup menus, plus an ImageLoader
	 * that this adapter configures and then shares across all sections.
	 */
	public PersonalFmAdapter(Handler handler, Context context, ImageLoader loader) {
		super();
		this.handler = handler;
		this.resources = context.getResources();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		imageLoader = loader;
		// This changes the loader object that was passed in, so the setting also holds for any
		// other code using the same loader.
		imageLoader.setLoadingImage(R.drawable.mini_player_default);
		loadOptions = new DisplayOptions();
	}

	@Override
	public int getViewTypeCount() {
		// Matches the seven types 0 to 6 that getView switches on; ListView keeps a separate
		// recycle pool per type, which is what makes the tag casts on recycled views hold.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		// dayOrder maps a row position to its section type, so its entries must lie in 0 to 6 and
		// it needs at least getCount entries.
		return info.dayOrder[position];
	}

	@Override
	public int getCount() {
		if (info == null) {
			return 0;
		}
		// Five fixed sections plus up to two optional ones
		int viewCount = 5;
		if (info.loaded) {
			viewCount++;
		}
		return info.loading ? viewCount + 1 : viewCount;

	}

	@Override
	public Object getItem(int position) {
		// Rows have no backing item objects; every section reads its data straight from info.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		PersonalLoginHolder layoutHolder = null;
		PersonalSubscribeHolder subscribeHolder = null;
		PersonalDownloadHolder downloadHolder = null;
		PersonalHistoryHolder historyHolder = null;
		PersonalFavHolder favHolder = null;
		PersonalUploadHolder uploadHolder = null;
		PersonalBuyHolder buyHolder = null;
		// Both the inflate step and the bind step switch on this type, so it is read once up
		// front.
		int flag = getItemViewType(position);

		// A fresh view gets its layout and a new holder stored as its tag; only the holder for
		// this row's type is filled, and the other six stay null.
		if (view == null) {
			switch (flag) {
			case 0:
				view = inflater.inflate(R.layout.view_personalfm_login, parent, false);
				layoutHolder = new PersonalLoginHolder();
				layoutHolder.topLayout = (RelativeLayout) view.findViewById(R.id.personalfm_login_top_lay);
				layoutHolder.icon = (CircleImageView) view.findViewById(R.id.personalfm_login_iv);
				layoutHolder.subtitle = (TextView) view.findViewById(R.id.personalfm_login_sub_tv);
				view.setTag(layoutHolder);
				break;
			case 5:
				view = inflater.inflate(R.layout.view_personalfm_upload, parent, false);
				uploadHolder = new PersonalUploadHolder();
				view.setTag(uploadHolder);
				uploadHolder.topLayout = (RelativeLayout) view.findViewById(R.id.personalfm_upload_top_lay);
				uploadHolder.more = (ImageView) view.findViewById(R.id.personalfm_upload_more);
				uploadHolder.subtitle = (TextView) view.findViewById(R.id.personalfm_upload_subtitle);
				uploadHolder.container = (LinearLayout) view.findViewById(R.id.personalfm_upload_lay);
				break;
			case 1:
				view = inflater.inflate(R.layout.view_personalfm_subscribe, parent, false);
				subscribeHolder = new PersonalSubscribeHolder();
				subscribeHolder.topLayout = (RelativeLayout) view.findViewById(R.id.personalfm_subscribe_top_lay);
				subscribeHolder.readIcon = (ImageView) view.findViewById(R.id.personalfm_subscribe_read_iv);
				subscribeHolder.more = (ImageView) view.findViewById(R.id.personalfm_subscribe_more);
				subscribeHolder.subtitle = (TextView) view.findViewById(R.id.personalfm_subscribe_subtitle);
				subscribeHolder.container = (LinearLayout) view.findViewById(R.id.personalfm_subscribe_lay);
				view.setTag(subscribeHolder);
				break;
			case 2:
				view = inflater.inflate(R.layout.view_personalfm_download, parent, false);
				downloadHolder = new PersonalDownloadHolder();
				downloadHolder.topLayout = (RelativeLayout) view.findViewById(R.id.personalfm_download_top_lay);
				downloadHolder.readIcon = (ImageView) view.findViewById(R.id.personalfm_download_read_iv);
				downloadHolder.more = (ImageView) view.findViewById(R.id.personalfm_download_more);
				downloadHolder.subtitle = (TextView) view.findViewById(R.id.personalfm_download_subtitle);
				downloadHolder.container = (LinearLayout) view.findViewById(R.id.personalfm_download_lay);
				view.setTag(downloadHolder);
				break;
			case 3:
				view = inflater.inflate(R.layout.view_personalfm_history, parent, false);
				historyHolder = new PersonalHistoryHolder();
				historyHolder.topLayout = (RelativeLayout) view.findViewById(R.id.personalfm_history_top_lay);
				historyHolder.more = (ImageView) view.findViewById(R.id.personalfm_history_more);
				historyHolder.subtitle = (TextView) view.findViewById(R.id.personalfm_history_subtitle);
				historyHolder.container = (LinearLayout) view.findViewById(R.id.personalfm_history_lay);
				view.setTag(historyHolder);
				break;
			case 4:
				view = inflater.inflate(R.layout.view_personalfm_fav, parent, false);
				favHolder = new PersonalFavHolder();
				favHolder.topLayout = (RelativeLayout) view.findViewById(R.id.personalfm_fav_top_lay);
				favHolder.more = (ImageView) view.findViewById(R.id.personalfm_fav_more);
				favHolder.subtitle = (TextView) view.findViewById(R.id.personalfm_fav_subtitle);
				favHolder.container = (LinearLayout) view.findViewById(R.id.personalfm_fav_lay);
				view.setTag(favHolder);
				break;
			case 6:
				view = inflater.inflate(R.layout.view_personalfm_buy, parent, false);
				buyHolder = new PersonalBuyHolder();
				buyHolder.topLayout = (RelativeLayout) view.findViewById(R.id.personalfm_buy_top_lay);
				buyHolder.more = (ImageView) view.findViewById(R.id.personalfm_buy_more);
				view.setTag(buyHolder);
				break;
			default:
				break;
			}
		} else {
			// A recycled view comes from the pool for the same type, so its tag is already the
			// matching holder.
			switch (flag) {
			case 0:
				layoutHolder = (PersonalLoginHolder) view.getTag();
				break;
			case 1:
				subscribeHolder = (PersonalSubscribeHolder) view.getTag();
				break;
			case 2:
				downloadHolder = (PersonalDownloadHolder) view.getTag();
				break;
			case 3:
				historyHolder = (PersonalHistoryHolder) view.getTag();
				break;
			case 4:
				favHolder = (PersonalFavHolder) view.getTag();
				break;
			case 5:
				uploadHolder = (PersonalUploadHolder) view.getTag();
				break;
			case 6:
				buyHolder = (PersonalBuyHolder) view.getTag();
				break;
			default:
				break;
			}
		}
		// Binding runs for fresh and recycled views alike, so listeners, texts and preview rows
		// are all reset on every call.
		switch (flag) {
		case 0:
			// A non-empty label is loaded as an image into the circular icon; otherwise the fixed
			// login drawable is shown.
			if (!TextUtils.isEmpty(info.label)) {
				CircleImageView iv = layoutHolder.icon;
				// Width and height both use the same dimension, which requests a square image for
				// the round view.
				loadOptions.width = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.subscribe_program_icon_width);
				loadOptions.height = loadOptions.width;
				imageLoader.loadImageWithCallback(info.label, new CircleImageCallback(this, iv), loadOptions);
			} else {
				layoutHolder.icon.setImageResource(R.drawable.personal_login_icon);
			}
			layoutHolder.subtitle.setText(info.tag);
			layoutHolder.topLayout.setOnClickListener(this);
			break;
		case 5:
			uploadHolder.topLayout.setOnClickListener(this);
			uploadHolder.more.setOnClickListener(this);
			// The upload and download subtitles use the separate counts uploadCount and
			// downloadedCount from info, while subscribe, history and favorites count their lists,
			// which can hold more entries than the three shown.
			uploadHolder.subtitle.setText(buildNumText(R.string.personal_upload_num, info.uploadCount));
			bindUploadItems(uploadHolder.container, info.uploads);
			break;
		case 1:
			subscribeHolder.topLayout.setOnClickListener(this);
			subscribeHolder.more.setOnClickListener(this);
			subscribeHolder.subtitle.setText(buildNumText(R.string.personal_subscribe_num, info.itemList.size()));
			// The unread marker is set both ways on each bind, because a recycled view may still
			// show the previous state.
			if (info.subscribeUnread) {
				subscribeHolder.readIcon.setVisibility(View.VISIBLE);
			} else {
				subscribeHolder.readIcon.setVisibility(View.GONE);
			}
			bindSubscribeItems(subscribeHolder.container, info.itemList);
			break;
		case 2:
			downloadHolder.topLayout.setOnClickListener(this);
			downloadHolder.more.setOnClickListener(this);
			downloadHolder.subtitle.setText(buildNumText(R.string.personal_download_num, info.downloadedCount));
			if (info.downloadUnread) {
				downloadHolder.readIcon.setVisibility(View.VISIBLE);
			} else {
				downloadHolder.readIcon.setVisibility(View.GONE);
			}
			bindDownloadItems(downloadHolder.container, info.downloadedPrograms);
			break;
		case 3:
			historyHolder.topLayout.setOnClickListener(this);
			historyHolder.more.setOnClickListener(this);
			historyHolder.subtitle.setText(buildNumText(R.string.personal_history_num, info.listenHistory.size()));
			bindHistoryItems(historyHolder.container, info.listenHistory);
			break;
		case 4:
			favHolder.topLayout.setOnClickListener(this);
			favHolder.more.setOnClickListener(this);
			favHolder.subtitle.setText(buildNumText(R.string.personal_fav_num, info.favoriteList.size()));
			bindFavItems(favHolder.container, info.favoriteList);
			break;
		case 6:
			buyHolder.topLayout.setOnClickListener(this);
			buyHolder.more.setOnClickListener(this);
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * Substitutes num into the format string resource through Resources.getString(id, formatArgs);
	 * buildText below does the same with a string argument.
	 */
	private CharSequence buildNumText(int resID, int num) {
		return resources.getString(resID, num);
	}

	private CharSequence buildText(int resID, String string) {
		return resources.getString(resID, string);
	}

	/**
	 * Rebuilds the subscription preview: up to three program rows separated by dividers, or an
	 * empty-state view with a button.
	 */
	private void bindSubscribeItems(LinearLayout container, List<Program> items) {
		// The container belongs to a recycled view, so old rows are cleared first; without this,
		// rows from earlier binds would pile up.
		container.removeAllViews();
		LinearLayout.LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The empty-state view appears only when subscribeState is 2 and the list is empty. With
		// any other state and an empty list, the loop adds nothing and the container stays blank.
		if (info.subscribeState != 2 || items.size() != 0) {
			int i = 0;
			for (Program item : items) {
				if (i == 3) {
					break;
				}
				// Inflating with a null parent drops the layout's own root params, so llp supplies
				// the size when the row is added.
				LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_personalfm_subscribe_item, null);
				ImageView icon = (ImageView) view.findViewById(R.id.personalfm_program_iv);
				TextView title = (TextView) view.findViewById(R.id.personalfm_program_title);
				TextView subtitle = (TextView) view.findViewById(R.id.personalfm_program_subtitle);
				TextView bottomtitle = (TextView) view.findViewById(R.id.personalfm_program_bottomtitle);

				// Sizes are reapplied per row because the shared options may hold another
				// section's size from an earlier load.
				loadOptions.width = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.personalfm_program_iv_width);
				loadOptions.height = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.personalfm_download_item_iv_height);
				imageLoader.loadImageWithOptions(item.getThumbimg(), icon, loadOptions);

				title.setText(item.getProgramName());
				subtitle.setText(item.getNewestTitle());
				bottomtitle.setText(TimeFormatter.formatTime(item.getNewestTime()));
				container.addView(view, llp);
				view.setTag(item);
				view.setOnClickListener(new SubscribeItemClickListener(this));
				// Dividers follow rows 0 and 1 only, so three items give row, divider, row,
				// divider, row.
				if (i < 2) {
					container.addView(createDividerView(context), llp);
				}
				i++;
			}
		} else {
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_personalfm_empty_subscribe, null);
			// This button reaches onClick, which sends message 32.
			view.findViewById(R.id.personalfm_empty_btn).setOnClickListener(this);
			container.addView(view, llp);
		}
	}

	/**
	 * Rebuilds the download preview as exactly three slots, or one empty-text view when there are
	 * no downloads.
	 */
	private void bindDownloadItems(LinearLayout container, List<Program> items) {
		container.removeAllViews();
		// Unlike the other sections, every slot here gets weight 1, so the three slots share the
		// container's space in equal parts.
		LinearLayout.LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);

		if (items.size() <= 0) {
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_personalfm_empty_tv, null);
			((TextView) view.findViewById(R.id.personalfm_empty_tv)).setText(R.string.empty_download);
			container.addView(view, llp);
		} else {
			// Three slots are always added, even when there are fewer downloads. With one
			// download, slot 0 is filled and slots 1 and 2 stay blank, with no tag and no click
			// listener.
			for (int i = 0; i < 3; i++) {
				RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.view_personalfm_download_item, null);
				ImageView icon = (ImageView) view.findViewById(R.id.personalfm_download_item_iv);
				TextView title = (TextView) view.findViewById(R.id.personalfm_download_item_title);
				TextView subtitle = (TextView) view.findViewById(R.id.personalfm_download_item_subtitle);
				if (i < items.size()) {
					Program item = items.get(i);

					loadOptions.width = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.personalfm_download_item_iv_width);
					loadOptions.height = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.personalfm_download_item_iv_height);
					imageLoader.loadImageWithOptions(item.getLogo(), icon, loadOptions);
					title.setText(item.getProgramName());
					// The subtitle shows the program's audio count, not a count from info.
					subtitle.setText(buildNumText(R.string.personal_download_num2, item.getAudionum()));
					view.setTag(item);
					view.setOnClickListener(new DownloadItemClickListener(this));
				}
				container.addView(view, llp);
			}
		}
	}

	/**
	 * Rebuilds the listening-history preview from up to three entries, handling audio items and
	 * music differently, or shows the empty-history text.
	 */
	private void bindHistoryItems(LinearLayout container, List<PlayableItem> items) {
		container.removeAllViews();
		LinearLayout.LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		if (items.size() > 0) {
			int i = 0;
			for (PlayableItem item : items) {
				if (i == 3) {
					break;
				}
				LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_personalfm_history_item, null);
				ImageView icon = (ImageView) view.findViewById(R.id.personalfm_history_item_iv);
				TextView title = (TextView) view.findViewById(R.id.personalfm_history_item_title);
				TextView subtitle = (TextView) view.findViewById(R.id.personalfm_history_item_subtitle);
				TextView bottomtitle = (TextView) view.findViewById(R.id.personalfm_history_item_bottomtitle);

				// Both sides use the favorite-item width dimension, which gives a square icon
				// request.
				loadOptions.width = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.personalfm_fav_item_iv_width);
				loadOptions.height = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.personalfm_fav_item_iv_width);

				if (item instanceof AudioItem) {
					AudioItem audio = (AudioItem) item;
					imageLoader.loadImageWithOptions(audio.getProgramlogo(), icon, loadOptions);
					title.setText(audio.getAudioName());
					subtitle.setText(audio.getProgramName());
					// The currently playing item is checked first, so it shows the listening label
					// whatever its stored position is.
					if (item.equals(PlayerState.getCurrentProgram())) {
						bottomtitle.setText(R.string.listening);
					} else if (audio.getLastPlayPosition() == 0 || (Math.abs(audio.getLastPlayPosition() - audio.getDuration())) > 5000) {
						bottomtitle.setText(buildText(R.string.personal_history_time, TimeFormatter.formatTime(audio.getLastPlayPosition()) + "/" + TimeFormatter.formatTime(audio.getDuration())));
					} else {
						// Within five seconds of the end counts as fully played
						bottomtitle.setText(R.string.listen_complete);
					}
				} else if (item instanceof Music) {
					Music music = (Music) item;
					imageLoader.loadImageWithOptions(music.getAlbumimg(), icon, loadOptions);
					title.setText(music.getSongname());
					subtitle.setText(music.getSingername());
					// Music rows have no progress, so the bottom line is removed from the layout.
					// Rows are inflated fresh on each bind, so this never carries over to an audio
					// row.
					bottomtitle.setVisibility(View.GONE);
				}
				// The tag carries the entry itself, next to a click listener built with this
				// adapter.
				view.setTag(item);
				view.setOnClickListener(new HistoryItemClickListener(this));
				container.addView(view, llp);
				if (i < 2) {
					container.addView(createDividerView(context), llp);
				}
				i++;
			}
		} else {
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_personalfm_empty_tv, null);
			((TextView) view.findViewById(R.id.personalfm_empty_tv)).setText(R.string.empty_history);
			container.addView(view, llp);

		}
	}

	/**
	 * Rebuilds the favorites preview from up to three entries: audio items with their collect
	 * count, music without one, or the empty-favorites text.
	 */
	private void bindFavItems(LinearLayout container, List<PlayableItem> items) {
		container.removeAllViews();
		LinearLayout.LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (items.size() > 0) {
			int i = 0;
			for (PlayableItem item : items) {
				if (i == 3) {
					break;
				}
				LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_personalfm_fav_item, null);
				ImageView icon = (ImageView) view.findViewById(R.id.personalfm_fav_item_iv);
				TextView title = (TextView) view.findViewById(R.id.personalfm_fav_item_title);
				TextView subtitle = (TextView) view.findViewById(R.id.personalfm_fav_item_subtitle);
				TextView bottomtitle = (TextView) view.findViewById(R.id.personalfm_fav_item_bottomtitle);
				loadOptions.width = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.personalfm_fav_item_iv_width);
				loadOptions.height = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.personalfm_fav_item_iv_width);
				if (item instanceof AudioItem) {
					AudioItem audio = (AudioItem) item;
					imageLoader.loadImageWithOptions(audio.getProgramlogo(), icon, loadOptions);
					title.setText(audio.getAudioName());
					subtitle.setText(audio.getProgramName());
					bottomtitle.setVisibility(View.VISIBLE);
					bottomtitle.setText(buildNumText(R.string.personal_fav_num2, audio.getCollectnum()));
				} else if (item instanceof Music) {
					Music music = (Music) item;
					imageLoader.loadImageWithOptions(music.getAlbumimg(), icon, loadOptions);
					title.setText(music.getSongname());
					subtitle.setText(music.getSingername());
					// INVISIBLE rather than GONE keeps the line's space, so music rows keep the
					// same height as audio rows.
					bottomtitle.setVisibility(View.INVISIBLE);
				}
				view.setTag(item);
				view.setOnClickListener(new FavItemClickListener(this));
				container.addView(view, llp);
				if (i < 2) {
					container.addView(createDividerView(context), llp);
				}
				i++;
			}
		} else {
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_personalfm_empty_tv, null);
			((TextView) view.findViewById(R.id.personalfm_empty_tv)).setText(R.string.empty_fav);
			container.addView(view, llp);
		}
	}

	/**
	 * Rebuilds the upload preview with the same rules as subscriptions, gated by uploadState
	 * instead of subscribeState.
	 */
	private void bindUploadItems(LinearLayout container, List<Program> items) {
		container.removeAllViews();
		LinearLayout.LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The empty-text view appears only for state 2 with no uploads; with any other state and
		// no uploads, the container stays blank.
		if (info.uploadState != 2 || items.size() != 0) {
			int i = 0;
			for (Program item : items) {
				if (i == 3) {
					break;
				}
				LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_personalfm_upload_item, null);
				ImageView icon = (ImageView) view.findViewById(R.id.personalfm_upload_item_iv);
				TextView title = (TextView) view.findViewById(R.id.personalfm_upload_item_title);
				TextView subtitle = (TextView) view.findViewById(R.id.personalfm_upload_item_subtitle);
				TextView bottomtitle = (TextView) view.findViewById(R.id.personalfm_upload_item_bottomtitle);
				loadOptions.width = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.personalfm_fav_item_iv_width);
				loadOptions.height = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.personalfm_fav_item_iv_width);
				imageLoader.loadImageWithOptions(item.getThumbimg(), icon, loadOptions);
				title.setText(item.getProgramName());
				subtitle.setText(item.getNewestTitle());
				// With no newest title there is no timestamp to show, so the bottom line is hidden
				// but keeps its space.
				if (TextUtils.isEmpty(item.getNewestTitle())) {
					bottomtitle.setVisibility(View.INVISIBLE);
				} else {
					bottomtitle.setText(buildText(R.string.upload_title, TimeFormatter.formatTime(item.getNewestTime())));
				}

				container.addView(view, llp);
				view.setTag(item);
				view.setOnClickListener(new UploadItemClickListener(this));
				if (i < 2) {
					container.addView(createDividerView(context), llp);
				}
				i++;
			}
		} else {
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_personalfm_empty_tv, null);
			((TextView) view.findViewById(R.id.personalfm_empty_tv)).setText(R.string.empty_upload);
			container.addView(view, llp);
		}
	}

	/**
	 * Only replaces the reference; nothing here notifies the list, so redrawing the rows is left
	 * to the caller.
	 */
	public void setInfo(ContentState info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// Every header, "more" button and empty-state button shares this one listener, and the
		// view id picks the action. Header clicks send a message whose code equals the section
		// type.
		switch (v.getId()) {
		case R.id.personalfm_download_top_lay:
			// The unread marker is looked up inside the clicked header and hidden at once, before
			// the handler message is sent.
			v.findViewById(R.id.personalfm_download_read_iv).setVisibility(View.GONE);
			handler.sendEmptyMessage(2);
			break;
		case R.id.personalfm_download_more:
			showMenu(v, 2);
			break;
		case R.id.personalfm_subscribe_top_lay:
			v.findViewById(R.id.personalfm_subscribe_read_iv).setVisibility(View.GONE);
			handler.sendEmptyMessage(1);
			break;
		case R.id.personalfm_subscribe_more:
			showMenu(v, 1);
			break;
		case R.id.personalfm_fav_top_lay:
			handler.sendEmptyMessage(4);
			break;
		case R.id.personalfm_fav_more:
			showMenu(v, 4);
			break;
		case R.id.personalfm_buy_top_lay:
			handler.sendEmptyMessage(6);
			break;
		case R.id.personalfm_buy_more:
			showMenu(v, 6);
			break;
		case R.id.personalfm_upload_top_lay:
			handler.sendEmptyMessage(5);
			break;
		case R.id.personalfm_upload_more:
			showMenu(v, 5);
			break;
		case R.id.personalfm_history_top_lay:
			handler.sendEmptyMessage(3);
			break;
		case R.id.personalfm_history_more:
			showMenu(v, 3);
			break;
		case R.id.personalfm_empty_btn:
			// Code 32 is used only by the empty-subscription button and lies outside the 0 to 6
			// section codes.
			handler.sendEmptyMessage(32);
			break;
		case R.id.personalfm_login_top_lay:
			handler.sendEmptyMessage(0);
			break;
		}
	}

	private void showMenu(View v, int type) {
		// The popup anchors on the tapped "more" button, and its listener is given the section
		// type so that menu choices post the right code.
		android.support.v7.widget.PopupMenu popup = new android.support.v7.widget.PopupMenu(context, v);
		popup.inflate(R.menu.menu_personalfm);
		popup.setOnMenuItemClickListener(new PersonalFmMenuListener(this, type));
		popup.show();
	}

	public View createDividerView(Context context) {
		// A new divider is inflated on each call, because a view instance can be attached to only
		// one parent.
		return inflater.inflate(R.layout.view_personalfm_divider, null);
	}
}
