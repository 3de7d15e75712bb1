/*
 * Feeds JsonParser hand-written JSON for each kind of server reply and checks the entity objects
 * it builds. Covered are the main page's focus images and rows; program, audio and favourite
 * lists; categories with themes; comments with their total; and the logged-in user. Every test
 * uses the shared JsonParser.getInstance(). The last test also checks that the login type and user
 * info given to saveUserInfo come back from the getters.
 */
package com.tortemex.fhdt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Categorys;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.FocusImage;
import com.tortemex.fhdt.entity.MainRow;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.NewMain;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.ProgramCategory;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.entity.User;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	private final JsonParser parser = JsonParser.getInstance();

	@Test
	public void mainDataBuildsFocusImagesAndRowsByObjectType() {
		String data = "{\"focus\":[{\"type\":2,\"imageurl\":\"f.png\",\"audio\":{\"audioid\":7,\"programid\":3}},"
				+ "{\"type\":16,\"subject\":{\"id\":4,\"title\":\"t\"}}],"
				+ "\"rows\":[{\"name\":\"推荐\",\"channelid\":-4,\"list\":[{\"objtype\":\"program\",\"programid\":9},"
				+ "{\"objtype\":\"audio\",\"audioid\":8},{\"objtype\":\"scene\",\"themeid\":5,\"list\":[{\"songid\":\"s1\"}]},"
				+ "{\"objtype\":\"subject\",\"id\":6},{\"objtype\":\"other\"}]}]}";
		// Focus entries are built by their type: 2 carries an audio with its program id, and 16 a
		// subject.
		NewMain main = parser.parseMainData(data);
		FocusImage audioFocus = (FocusImage) main.getFiList().get(0);
		assertEquals(7, audioFocus.getAi().getAudioId());
		assertEquals(3, audioFocus.getAi().getProgramid());
		assertEquals(4, ((FocusImage) main.getFiList().get(1)).getSubject().getId());

		MainRow row = (MainRow) main.getRowList().get(0);
		assertEquals(-4, row.getChannelid());
		List items = row.getObjList();
		// Five row entries go in but four come out: the entry with objtype other is left out
		// rather than kept as a blank item.
		assertEquals(4, items.size());
		assertEquals(9, ((Program) items.get(0)).getProgramId());
		assertEquals(8, ((AudioItem) items.get(1)).getAudioId());
		// A scene keeps its own nested list, built as Music items from songid entries.
		assertEquals("s1", ((Music) ((Scene) items.get(2)).getmList().get(0)).getSongid());
		assertTrue(items.get(3) instanceof Subject);

		// a broken cache gives an empty page instead of an exception
		assertNull(parser.parseMainData("<html>").getRowList());
	}

	@Test
	public void listsReadTheListOfPagedDataAndNestedItems() throws Exception {
		JSONObject programs = new JSONObject("{\"totalCount\":2,\"list\":[{\"programid\":1,\"chargeactualtype\":1,"
				+ "\"audios\":[{\"audioid\":11}]},{\"programid\":2}]}");
		List<Program> list = parser.parseProgramList(programs);
		assertEquals(2, list.size());
		assertEquals(1, list.get(0).getChargeActualType());
		assertEquals(11, ((AudioItem) list.get(0).getAudios().get(0)).getAudioId());
		// A program without an audios key keeps a null list, not an empty one.
		assertNull(list.get(1).getAudios());

		List<PlayableItem> queue = parser.parseAudioList("{\"code\":1,\"data\":{\"list\":[{\"audioid\":5,"
				+ "\"duration\":125000,\"allowtrialplay\":\"1\",\"playurl\":\"enc\"}]}}");
		AudioItem item = (AudioItem) queue.get(0);
		// The play id comes back as the text of audioid, 5 as "5". duration 125000 is kept
		// unchanged as the total length.
		assertEquals("5", item.getPlayAudioId());
		assertEquals(125000, item.getTotalLength());
		assertEquals("1", item.getAllowTrialplay());
		assertEquals("enc", item.getPlayUrl());
		// A reply whose code is not 1 gives an empty list rather than null.
		assertEquals(0, parser.parseAudioList("{\"code\":2}").size());

		// Favourites mix kinds by key: an entry with songid becomes Music, and one with audioid
		// becomes an AudioItem whose itemid is kept as text.
		List favorites = parser.parseFavoriteList(new JSONArray("[{\"songid\":\"m1\"},{\"audioid\":3,\"itemid\":30}]"));
		assertEquals("m1", ((Music) favorites.get(0)).getSongid());
		assertEquals("30", ((AudioItem) favorites.get(1)).getCollectItemid());
	}

	@Test
	public void categoriesComeBeforeThemesAndChildrenNest() throws Exception {
		// Entries under list come first as Categorys, then entries under themes follow as Scene,
		// in one list.
		List list = parser.parseCategoryList("{\"list\":[{\"id\":3,\"name\":\"歌手\"}],\"themes\":[{\"themeid\":8}]}");
		assertEquals(3, ((Categorys) list.get(0)).getID());
		assertEquals(8, ((Scene) list.get(1)).getThemeid());

		List<ProgramCategory> categories = parser.parseProgramCategories(new JSONObject(
				"{\"code\":1,\"data\":[{\"categoryid\":3,\"channelname\":\"有声\",\"child\":[{\"channelid\":31,\"channelname\":\"小说\"}]}]}"));
		ProgramCategory child = (ProgramCategory) categories.get(0).getChild().get(0);
		assertEquals(31, child.getChannelid());
		// isEmpty is false for a child built from data and true for a new ProgramCategory.
		assertTrue(!child.isEmpty() && new ProgramCategory().isEmpty());
	}

	@Test
	public void commentsCarryTheirQuotedParentsAndTheTotal() {
		String reply = "{\"code\":1,\"data\":{\"totalCount\":21,\"list\":[{\"comment_id\":\"c1\",\"uname\":\"u\","
				+ "\"last_update_time\":1400000000,\"parent\":[{\"uname\":\"p\",\"comment_contents\":\"q\"}]}]}}";
		List<Comment> comments = parser.parseComments(reply);
		assertEquals("c1", comments.get(0).getComment_id());
		// last_update_time keeps its seconds as a long, and parent holds the quoted earlier
		// comments.
		assertEquals(1400000000L, comments.get(0).getLast_update_time());
		assertEquals("q", comments.get(0).getParent().get(0).getComment_contents());
		assertEquals(21, parser.parseCommentCount(reply));
		// An empty reply gives an empty list and a count of 0 instead of an exception.
		assertEquals(0, parser.parseComments("").size());
		assertEquals(0, parser.parseCommentCount(""));
	}

	@Test
	public void loginStateKeepsTheTypeAndUserInfoThatWereSaved() throws Exception {
		User user = parser.parseUser(new JSONObject("{\"code\":1,\"data\":{\"sid\":\"S\",\"userid\":\"12\","
				+ "\"username\":\"n\",\"slist\":[\"sina\"],\"vipenddate\":\"1500000000\"}}"));
		assertEquals("S", user.getSid());
		// userid is read as the user's id, slist as the list of bound account types, and
		// vipenddate is kept as text.
		assertEquals("12", user.getId());
		assertEquals("sina", user.getsList().get(0));
		assertEquals("1500000000", user.getVipEndDate());

		JSONObject info = new JSONObject("{\"nickname\":\"nick\"}");
		parser.saveUserInfo(info, "qq");
		assertEquals("qq", parser.getLoginType());
		// getUserInfo returns the saved object's text, equal to info.toString().
		assertEquals(info.toString(), parser.getUserInfo());
	}
}
