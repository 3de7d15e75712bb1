package com.tortemex.fhdt.jobs;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Categorys;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.MusicAlbum;
import com.tortemex.fhdt.entity.MusicCategory;
import com.tortemex.fhdt.entity.NoPass;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.entity.Songster;

import java.util.ArrayList;
import java.util.List;

/** Test helper (not a test): the rows a list or grid shows, by the name each row displays. */
final class ListRows {

	private ListRows() {
	}

	static String label(Object o) {
		if (o instanceof AudioItem) {
			return ((AudioItem) o).getAudioName();
		} else if (o instanceof Program) {
			return ((Program) o).getProgramName();
		} else if (o instanceof Music) {
			return ((Music) o).getSongname();
		} else if (o instanceof Songster) {
			return ((Songster) o).getSingername();
		} else if (o instanceof MusicAlbum) {
			return ((MusicAlbum) o).getAlbumname();
		} else if (o instanceof MusicCategory) {
			return ((MusicCategory) o).getCategoryname();
		} else if (o instanceof Categorys) {
			return ((Categorys) o).getName();
		} else if (o instanceof Scene) {
			return ((Scene) o).getTitle();
		} else if (o instanceof Comment) {
			return ((Comment) o).getComment_contents();
		} else if (o instanceof NoPass) {
			return ((NoPass) o).getComment_contents();
		}
		return null;
	}

	/** The names of the data rows, in order (headers and footers left out). */
	static List<String> of(View list) {
		Adapter adapter = ((AdapterView<?>) list).getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			String name = label(adapter.getItem(i));
			if (name != null) {
				rows.add(name);
			}
		}
		return rows;
	}

	/** The list position of the row with this name. */
	static int position(View list, String name) {
		Adapter adapter = ((AdapterView<?>) list).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(label(adapter.getItem(i)))) {
				return i;
			}
		}
		throw new AssertionError("no row " + name + " in " + of(list));
	}

	/** The row's view as the adapter draws it. */
	static View view(View list, String name) {
		AdapterView<?> av = (AdapterView<?>) list;
		return av.getAdapter().getView(position(list, name), null, av);
	}

	/** Taps the row with this name as a user does, then waits for the replies. */
	static void tap(View list, String name) {
		AdapterView<?> av = (AdapterView<?>) list;
		int i = position(list, name);
		av.performItemClick(av.getAdapter().getView(i, null, av), i, av.getAdapter().getItemId(i));
		AppRun.settle();
	}
}
