/*
 * Keeps the app-wide list of subscribed programs and the set of favourite ids in a lazily created
 * singleton, and keeps the list in step with AudioDao storage. setPrograms merges the server list
 * with saved rows, replaces the list, rebuilds the favourite ids and notifies the program
 * listeners. Add, remove and read-count updates change the database first, then the in-memory
 * list, sort it by order descending and notify. Favourite changes notify the favourite listeners
 * and can raise the static flags.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.Program;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * (用单例实现缓存全局静态数据)
 */
public class ProgramManager {

	private List programs;
	private static ProgramManager instance;
	private List programListeners;
	private List favoriteListeners;
	/**
	 * Set together by addFavorite and removeFavorite only when persist is true. Nothing shown here
	 * clears them.
	 */
	public static boolean favoriteDirty = false;
	public static boolean favoriteChanged = false;
	/**
	 * While null, favourite queries fall back to the flag each caller passes in, since no
	 * favourite data has been loaded yet.
	 */
	private HashSet favoriteIds = null;

	private ProgramManager() {

		programs = new ArrayList();
	}

	public static ProgramManager getInstance() {
		if (instance == null) {
			synchronized (ProgramManager.class) {
				if (instance == null) {
					instance = new ProgramManager();
				}
			}
		}
		return instance;
	}

	public void addProgramListener(ProgramListListener listener) {
		if (programListeners == null) {
			programListeners = new ArrayList();
		}
		if (!programListeners.contains(listener)) {
			programListeners.add(listener);
		}
	}

	/**
	 * An emptied listener list is dropped to null so that the add methods recreate it later.
	 */
	public void removeProgramListener(ProgramListListener listener) {
		if (programListeners != null) {
			if (programListeners.contains(listener)) {
				programListeners.remove(listener);
			}
			if (programListeners.size() == 0) {
				programListeners = null;
			}
		}
	}

	public void addFavoriteListener(FavoriteListener listener) {
		if (favoriteListeners == null) {
			favoriteListeners = new ArrayList();
		}
		if (!favoriteListeners.contains(listener)) {
			favoriteListeners.add(listener);
		}
	}

	public void removeFavoriteListener(FavoriteListener listener) {
		if (favoriteListeners != null) {
			if (favoriteListeners.contains(listener)) {
				favoriteListeners.remove(listener);
			}
			if (favoriteListeners.size() == 0) {
				favoriteListeners = null;
			}
		}
	}

	private void notifyProgramListeners(List programs) {
		if (programListeners == null || programListeners.size() == 0) {
			return;
		}
		for (Iterator iterator = programListeners.iterator(); iterator.hasNext();) {
			ProgramListListener programListListener = (ProgramListListener) iterator.next();
			programListListener.onProgramsChanged(programs);
		}
	}

	/**
	 * The scan keeps the index of the last match by id. Only when a match is found is it removed
	 * from memory and its row deleted. The sort and notification run in either case.
	 */
	public void removeProgram(Program program) {
		int toRemove = -1;
		Iterator iterator = programs.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			Program future = (Program) iterator.next();
			if (future.getProgramId() == program.getProgramId()) {
				toRemove = programs.indexOf(future);
			}
		} while (true);
		if (toRemove >= 0) {
			programs.remove(toRemove);
			AudioDao.getInstance().deleteProgram(program.getProgramId());
		}
		Collections.sort(programs, new ProgramOrderDescComparator(this));
		notifyProgramListeners(programs);
	}

	public void addProgram(Program program) {
		// The program is moved to the top, one above the largest stored order, for example 5
		// becomes 6. The in-memory order changes only if the database reported at least one
		// updated row.
		int order = 1 + AudioDao.getInstance().getMaxOrder();
		if (AudioDao.getInstance().updateOrder(program.getProgramId(), order) > 0) {
			program.setOrder(order);
			setProgramOrder(program, order);
		}
		Collections.sort(programs, new ProgramOrderDescComparatorB(this));
		notifyProgramListeners(programs);
	}

	private void setProgramOrder(Program program, int newOrder) {
		if (programs == null || programs.size() == 0) {
			return;
		}
		for (Iterator iterator = programs.iterator(); iterator.hasNext();) {
			Program future = (Program) iterator.next();
			if (future.getProgramId() != program.getProgramId()) {
				continue;
			}
			future.setOrder(newOrder);
			break;
		}

	}

	/**
	 * The merge has to run before the copy, because it writes readNum and order into the incoming
	 * objects and sorts them. Favourite ids are then rebuilt from the new list.
	 */
	public void setPrograms(List list) {
		mergeWithSaved(list);
		programs.clear();
		programs.addAll(list);

		rebuildFavoriteIds();
		notifyProgramListeners(programs);
	}

	/**
	 * Saved programs keep their readNum and order. A new program starts fully read (readNum =
	 * totalNum) and gets an order above the stored maximum. Because the loop runs from the end,
	 * new programs A and B with a maximum of 5 get B = 6 and A = 7, so A stays ahead after the
	 * descending sort. Saved programs absent from latest are handed to syncPrograms for removal.
	 */
	private void mergeWithSaved(List latest) {
		if (latest == null || latest.size() == 0) {
			return;
		}
		int maxOrder = AudioDao.getInstance().getMaxOrder();
		List saved = AudioDao.getInstance().getPrograms();
		List toRemove = new ArrayList();
		for (int i = latest.size() - 1; i >= 0; i--) {
			Program program = (Program) latest.get(i);
			int k = indexOfProgram(saved, program);
			if (k >= 0) {
				program.setReadNum(((Program) saved.get(k)).getReadNum());
				program.setOrder(((Program) saved.get(k)).getOrder());
			} else {
				program.setReadNum(program.getTotalNum());
				program.setOrder(++maxOrder);
			}
		}

		Iterator iterator = saved.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			Program future = (Program) iterator.next();
			if (indexOfProgram(latest, future) < 0)
				toRemove.add(future);
		} while (true);

		Collections.sort(latest, new ProgramOrderDescComparatorC(this));
		AudioDao.getInstance().syncPrograms(latest, toRemove);
	}

	/**
	 * A linear search by programId that returns -1 for a null or empty list or when there is no
	 * match.
	 */
	private int indexOfProgram(List list, Program program) {
		if (list == null || list.size() == 0) {
			return -1;
		}
		for (int i = 0; i < list.size(); i++) {
			if (((Program) list.get(i)).getProgramId() == program.getProgramId()) {
				return i;
			}
		}

		return -1;
	}

	/** 更新节目收听记录 **/
	public void updateReadNum(Program program) {
		// 总集数为0时不更新
		if (program.getTotalNum() == 0) {
			return;
		}
		if (AudioDao.getInstance().updateReadNum(program.getProgramId(), program.getTotalNum()) > 0) {
			Iterator iterator = programs.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				Program future = (Program) iterator.next();
				if (future.getProgramId() == program.getProgramId()) {
					future.setReadNum(future.getTotalNum());
				}
			} while (true);
			notifyProgramListeners(programs);
		}
	}

	public void rebuildFavoriteIds() {
		if (favoriteIds == null) {
			favoriteIds = new HashSet();
		}
		favoriteIds.clear();
		Program future;
		// The id is added in the loop's update clause, after each next(), so every program in the
		// list becomes a favourite id.
		for (Iterator iterator = programs.iterator(); iterator.hasNext(); favoriteIds.add(future.getProgramId())) {
			future = (Program) iterator.next();
		}

	}

	/**
	 * The id is added and each favourite listener is called with state 1. removeFavorite mirrors
	 * this with state 0, but does nothing while the set is null.
	 */
	public synchronized void addFavorite(int programId, boolean persist) {
		if (favoriteIds == null) {
			favoriteIds = new HashSet();
		}
		favoriteIds.add(programId);
		if (favoriteListeners != null && favoriteListeners.size() > 0) {
			Iterator iterator = favoriteListeners.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				FavoriteListener listener = (FavoriteListener) iterator.next();
				listener.onFavoriteChanged(programId, 1);
			} while (true);
		}
		if (persist) {
			favoriteChanged = true;
			favoriteDirty = true;
		}
	}

	public synchronized void removeFavorite(int programId, boolean persist) {
		if (favoriteIds == null) {
			return;
		}
		favoriteIds.remove(programId);
		if (favoriteListeners != null && favoriteListeners.size() > 0) {
			Iterator iterator = favoriteListeners.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				FavoriteListener listener = (FavoriteListener) iterator.next();
				listener.onFavoriteChanged(programId, 0);
			} while (true);
		}
		if (persist) {
			favoriteChanged = true;
			favoriteDirty = true;
		}
	}

	public boolean isFavorite(int pid) {
		return favoriteIds != null && favoriteIds.contains(pid);
	}

	/**
	 * Example: if the set is null, a program whose getIsFav() is 1 reports 1. Once the set exists,
	 * membership alone decides.
	 */
	public int getFavoriteState(Program program) {
		return (favoriteIds == null) ? program.getIsFav() : isFavorite(program.getProgramId()) ? 1 : 0;
	}

	public int resolveFavorite(int pid, int isFav) {
		return (favoriteIds == null) ? isFav : isFavorite(pid) ? 1 : 0;
	}

}
