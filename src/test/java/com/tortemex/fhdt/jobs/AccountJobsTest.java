/*
 * Drives the app's account screens end to end in Robolectric. The private helpers act as a user
 * would, tapping the Mine tab, scrolling lists, typing into fields, waiting for images, toasts and
 * dialogs, and getting each newly opened screen from AppRun.follow. Tests then read the stub
 * ContentServer's account records, and the "uname" and "sid" values in SettingsPrefs, to confirm
 * that the client and the server agree. A captcha code is read from the server only after that
 * screen's captcha image has loaded, so a login or registration types the code that was actually
 * shown. Several tests log in, then call restart so that the start-up syncs run with the stored
 * session.
 */
package com.tortemex.fhdt.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.activity.AccountActivity;
import com.tortemex.fhdt.activity.BuyRecordActivity;
import com.tortemex.fhdt.activity.ChangeNickActivity;
import com.tortemex.fhdt.activity.EmailAuthWebViewActivity;
import com.tortemex.fhdt.activity.FavoriteActivity;
import com.tortemex.fhdt.activity.FragmentHostActivity;
import com.tortemex.fhdt.activity.HistoryActivity;
import com.tortemex.fhdt.activity.IfengLoginActivity;
import com.tortemex.fhdt.activity.LoginedPersonalInformationActivity;
import com.tortemex.fhdt.activity.LogoutActivity;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.activity.PayServiceActivity;
import com.tortemex.fhdt.activity.PayWebViewActivity;
import com.tortemex.fhdt.activity.RegisterAccountActivity;
import com.tortemex.fhdt.activity.SystemNotificationActivity;
import com.tortemex.fhdt.activity.UgcProgramDetailActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.activity.WebViewActivity;
import com.tortemex.fhdt.adapter.FocusImageAdapter;
import com.tortemex.fhdt.fragment.MineFragment;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.view.AutoScrollLoopViewPager;
import com.tortemex.ipush.client.PushClient;
import com.tortemex.stub.content.Account;
import com.tortemex.stub.content.ContentServer;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import mh.lx.listening.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account and personal jobs A1-A17 (JOBS.md), each from StartActivity against the stub content
 * server, then the rules and error paths they rest on. Accounts: tester (read, buys, uploads) and
 * listener2 (changed: gender, nickname, favourites, purchases); new accounts get unique names.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Upper bound passed to every idleUntil wait in this class.
	 */
	private static final long WAIT = 8000;

	// ------------------ how a user gets around ------------------

	private static ContentServer server() {
		// Every server lookup goes through here; tests lock on the returned object whenever they
		// touch account collections directly.
		return AppRun.server();
	}

	/**
	 * Searches the main screen's support fragments for the MineFragment and returns its view. The
	 * Mine tab must already be added, or the test fails here.
	 */
	private static View mine(NewMainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no Mine tab");
	}

	/**
	 * Settles first so the header reflects the latest login or logout before it is read.
	 */
	private static String mineName(NewMainActivity main) {
		AppRun.settle();
		return text(mine(main), R.id.login_name);
	}

	/** Taps the Mine tab's header: the account screen, or the account centre when logged in. */
	private static <T extends Activity> T mineHeader(NewMainActivity main) {
		// Opens either the account screen or the account centre, and the caller's type parameter
		// must match the one that opens.
		AppRun.click(mine(main).findViewById(R.id.login));
		return AppRun.follow();
	}

	/** Scrolls the list down as a user does until a row shows this text. */
	private static TextView scrollTo(ListView list, String text) {
		// At most getCount steps. Each step checks the rows already laid out, then selects the
		// next position and idles the main looper for 20 ms so new rows get built. An empty list
		// skips the loop and fails at once.
		for (int i = 0; i < list.getCount(); i++) {
			TextView t = AppRun.find(list, text);
			if (t != null) {
				return t;
			}
			list.setSelection(i);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Taps the Mine tab's row that shows this title. */
	private static void mineRow(NewMainActivity main, String title) {
		ListView list = (ListView) mine(main).findViewById(R.id.listview);
		// The matching TextView's parent is taken to be the row; its adapter position is passed to
		// performItemClick as both position and id.
		View item = (View) scrollTo(list, title).getParent();
		int pos = list.getPositionForView(item);
		list.performItemClick(item, pos, pos);
		AppRun.settle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searches from the decor view, so any view in the window can be read.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Completes only once a drawable is present; tests clear the drawable beforehand when they
	 * need to see a fresh load.
	 */
	private static void awaitImage(Activity a, int id) {
		ImageView iv = (ImageView) a.findViewById(id);
		AppRun.idleUntil(() -> iv.getDrawable() != null, WAIT);
	}

	private static void awaitToast(String text) {
		AppRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), WAIT);
	}

	private static void back(Activity a) {
		// Sends only the key-down event, then settles so the screen's reaction runs.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.settle();
	}

	/**
	 * Settles first so a dialog opened by the preceding click exists before the latest one is
	 * fetched.
	 */
	private static AlertDialog dialog() {
		AppRun.settle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", d);
		return d;
	}

	/**
	 * Class name of the next started intent, or null when nothing was started.
	 */
	private static String started() {
		Intent i = AppRun.nextStarted();
		return i == null ? null : i.getComponent().getClassName();
	}

	private static String unique(String prefix) {
		// Microseconds kept to 8 digits; e.g. nanoTime 123456789012345 gives 123456789012, then
		// 56789012, so "u" becomes "u56789012".
		return prefix + (System.nanoTime() / 1000 % 100000000L);
	}

	/** Own-account login screen reached from the Mine tab, its captcha shown. */
	private static IfengLoginActivity loginScreen(AccountActivity account) {
		AppRun.click(account, R.id.account_ifeng);
		IfengLoginActivity login = AppRun.follow();
		// Waiting for the image ensures the server's last captcha is the one this screen asked
		// for.
		awaitImage(login, R.id.login_et_auth_iv);
		return login;
	}

	/** Logs in with an own account from the Mine tab; returns the main screen. */
	private static NewMainActivity login(String user, String password) {
		NewMainActivity main = AppRun.start();
		loginVia(mineHeader(main), user, password);
		return main;
	}

	/** Logs in with an own account from the account screen, which then closes. */
	private static void loginVia(AccountActivity account, String user, String password) {
		IfengLoginActivity login = loginScreen(account);
		type(login, R.id.login_et_email, user);
		type(login, R.id.login_et_password, password);
		// The captcha is read only now, after loginScreen saw it load.
		type(login, R.id.login_et_auth, server().lastCaptcha());
		AppRun.click(login, R.id.login_b_login);
		// The login screen finishes only on success; its result is then delivered to the account
		// screen, which is expected to close in turn.
		AppRun.idleUntil(login::isFinishing, WAIT);
		AppRun.returnResult(login, account);
		assertTrue(account.isFinishing());
	}

	/** The app started again while logged in (start-up syncs run). */
	private static NewMainActivity restart() {
		return AppRun.start();
	}

	private static <T extends Activity> T myFm(NewMainActivity main) {
		mineRow(main, "我的FM");
		return AppRun.follow();
	}

	/** Scrolls My FM to a section and taps its header. */
	private static void myFmSection(Activity fm, String title, int header) {
		scrollTo((ListView) fm.findViewById(R.id.fragment_personalfm_list), title);
		AppRun.click(fm, header);
	}

	/** Taps the cover of the Home grid item showing this name (the cover takes the click). */
	private static VoiceStoryActivity storyFromHome(NewMainActivity main, String name) {
		// Finds the row showing the name, then climbs parents until the next parent is an
		// AdapterView, giving the grid item itself.
		View item = scrollTo((ListView) main.findViewById(R.id.fragment_newmain_list), name);
		while (!(item.getParent() instanceof android.widget.AdapterView)) {
			item = (View) item.getParent();
		}
		// The click goes to the cover image, since that view takes it.
		AppRun.click(item.findViewById(R.id.newmain_adapter_program_item_iv));
		return AppRun.follow();
	}

	// ------------------ A1 - A17 ------------------

	@Test
	public void a1AccountScreenOffersEachWayIn() {
		AccountActivity account = mineHeader(AppRun.start());
		// The QQ-zone sign-in is hidden on this screen.
		assertEquals(View.GONE, account.findViewById(R.id.account_qzone).getVisibility());
		AppRun.click(account, R.id.register_by_email);
		Intent i = AppRun.nextStarted();
		assertEquals(RegisterAccountActivity.class.getName(), i.getComponent().getClassName());
		// The email registration button passes register_type 1.
		assertEquals(1, i.getIntExtra("register_type", 0));
		AppRun.click(account, R.id.account_ifeng);
		assertEquals(IfengLoginActivity.class.getName(), started());
	}

	@Test
	public void a2SinaLoginRegistersOnceAndShowsTheName() {
		NewMainActivity main = AppRun.start();
		AccountActivity account = mineHeader(main);
		AppRun.click(account, R.id.account_sina);
		// The weibo sign-in finishes the account screen without any typed input.
		AppRun.idleUntil(account::isFinishing, WAIT);
		assertEquals("本机用户", mineName(main));
		String uname = SettingsPrefs.getInstance().getString("uname");
		// The server recorded a sina binding for the account the app stored.
		assertNotNull(server().account(uname).sns.get("sina"));
		// logged out, the same weibo user again: bound, so back in the same account
		LogoutActivity centre = mineHeader(main);
		// Waits until the centre shows the server's nickname, so its profile load has finished
		// before the logout tap.
		AppRun.idleUntil(() -> server().account(uname).nickname.equals(text(centre, R.id.logout_nickname_tv)), WAIT);
		AppRun.click(centre, R.id.logout_btn);
		account = mineHeader(main);
		AppRun.click(account, R.id.account_sina);
		AppRun.idleUntil(account::isFinishing, WAIT);
		// The same uname shows that the bound weibo user reused the account instead of registering
		// again.
		assertEquals(uname, SettingsPrefs.getInstance().getString("uname"));
		assertEquals("本机用户", mineName(main));
	}

	@Test
	public void a3OwnAccountLoginShowsTheName() {
		NewMainActivity main = login("tester", "123456");
		assertEquals("tester", mineName(main));
		// The stored session id matches the one the server holds for tester.
		assertEquals(server().account("tester").sid, SettingsPrefs.getInstance().getString("sid"));
	}

	@Test
	public void ownLoginRefusesEmptyFieldsAndShowsTheServersMessage() {
		IfengLoginActivity login = loginScreen(mineHeader(AppRun.start()));
		type(login, R.id.login_et_email, "tester");
		AppRun.click(login, R.id.login_b_login);
		// With only the user name typed, the missing password is reported first, then the missing
		// captcha.
		assertEquals(login.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_et_password, "wrong");
		AppRun.click(login, R.id.login_b_login);
		assertEquals(login.getString(R.string.input_auth), ShadowToast.getTextOfLatestToast());
		((ImageView) login.findViewById(R.id.login_et_auth_iv)).setImageDrawable(null);
		AppRun.click(login, R.id.login_et_auth_tv);
		awaitImage(login, R.id.login_et_auth_iv);
		// Picks a code that cannot equal the captcha just issued.
		type(login, R.id.login_et_auth, "0000".equals(server().lastCaptcha()) ? "1111" : "0000");
		AppRun.click(login, R.id.login_b_login);
		awaitToast("验证码错误");
		type(login, R.id.login_et_auth, server().lastCaptcha());
		AppRun.click(login, R.id.login_b_login);
		// Correct captcha but wrong password: the server's message is shown, the screen stays open
		// and no uname is stored.
		awaitToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertNull(SettingsPrefs.getInstance().getString("uname"));
	}

	@Test
	public void a4RegisterByPhone() {
		AccountActivity account = mineHeader(AppRun.start());
		AppRun.click(account, R.id.register_by_phone);
		RegisterAccountActivity reg = AppRun.follow();
		// "137" plus an eight-digit zero-padded microsecond count makes an 11-digit number per
		// run.
		String phone = "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000L);
		type(reg, R.id.register_phone_et, phone);
		AppRun.click(reg, R.id.register_phone_next);
		// The code section becomes visible only after the server accepts the number.
		AppRun.idleUntil(() -> reg.findViewById(R.id.register_code_lay).getVisibility() == View.VISIBLE, WAIT);
		assertEquals(phone, text(reg, R.id.register_phone_tv));
		// The SMS code is taken from the stub server for this number.
		type(reg, R.id.register_code_et, server().smsCode(phone));
		type(reg, R.id.register_password_et, "pass123");
		AppRun.click(reg, R.id.register_phone_submit);
		AppRun.idleUntil(reg::isFinishing, WAIT);
		assertEquals(NewMainActivity.class.getName(), started());
		assertEquals("pass123", server().account(phone).password);
	}

	@Test
	public void phoneRegistrationRefusesEmptyAndTakenNumbers() {
		AccountActivity account = mineHeader(AppRun.start());
		AppRun.click(account, R.id.register_by_phone);
		RegisterAccountActivity reg = AppRun.follow();
		AppRun.click(reg, R.id.register_phone_next);
		assertEquals(reg.getString(R.string.phone_tip), ShadowToast.getTextOfLatestToast());
		// tester's number is already registered, so the server refuses it and the code section
		// stays hidden.
		type(reg, R.id.register_phone_et, server().account("tester").mobile);
		AppRun.click(reg, R.id.register_phone_next);
		awaitToast("该手机号已注册");
		assertEquals(View.GONE, reg.findViewById(R.id.register_code_lay).getVisibility());
	}

	@Test
	public void a5RegisterByEmailOpensTheMailboxPage() {
		AccountActivity account = mineHeader(AppRun.start());
		AppRun.click(account, R.id.register_by_email);
		RegisterAccountActivity reg = AppRun.follow();
		awaitImage(reg, R.id.register_captcha_iv);
		String email = unique("u") + "@example.com";
		String nick = unique("新人");
		type(reg, R.id.register_email_et, email);
		type(reg, R.id.register_email_password_et, "secret1");
		type(reg, R.id.register_nickname_et, nick);
		// Read after awaitImage, so the code matches the captcha on screen.
		type(reg, R.id.register_captcha_et, server().lastCaptcha());
		AppRun.click(reg, R.id.register_email_submit);
		AppRun.idleUntil(reg::isFinishing, WAIT);
		Intent page = AppRun.nextStarted();
		assertEquals(EmailAuthWebViewActivity.class.getName(), page.getComponent().getClassName());
		// The page opened after registration carries its address in the "s" extra.
		assertTrue(page.getStringExtra("s").contains("mailverify"));
		assertEquals(nick, server().account(email).nickname);
	}

	@Test
	public void emailRegistrationWithAWrongCaptchaGetsANewOne() {
		AccountActivity account = mineHeader(AppRun.start());
		AppRun.click(account, R.id.register_by_email);
		RegisterAccountActivity reg = AppRun.follow();
		awaitImage(reg, R.id.register_captcha_iv);
		// Submitting with every field empty reports the missing account first.
		AppRun.click(reg, R.id.register_email_submit);
		assertEquals(reg.getString(R.string.input_account), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_email_et, unique("w") + "@example.com");
		type(reg, R.id.register_email_password_et, "secret1");
		type(reg, R.id.register_nickname_et, unique("错码"));
		type(reg, R.id.register_captcha_et, "0000".equals(server().lastCaptcha()) ? "1111" : "0000");
		((ImageView) reg.findViewById(R.id.register_captcha_iv)).setImageDrawable(null);
		AppRun.click(reg, R.id.register_email_submit);
		awaitToast("验证码错误");
		awaitImage(reg, R.id.register_captcha_iv);
		// The typed code is emptied along with the new image.
		assertEquals("", text(reg, R.id.register_captcha_et));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void a6AccountCentreShowsProfileChangesGenderAndLogsOut() {
		NewMainActivity main = login("listener2", "abcdef");
		LogoutActivity centre = mineHeader(main);
		// An empty email field means the profile has not loaded yet.
		AppRun.idleUntil(() -> !text(centre, R.id.logout_email_tv).isEmpty(), WAIT);
		assertEquals("listener2@example.com", text(centre, R.id.logout_email_tv));
		String nick = server().account("listener2").nickname;
		assertEquals(nick, text(centre, R.id.logout_nickname_tv));
		assertEquals(nick, mineName(main));
		boolean male = "1".equals(server().account("listener2").sex);
		assertEquals(male ? "男" : "女", text(centre, R.id.logout_gender_tv));
		AppRun.click(centre, R.id.logout_gender_lay);
		// Taps the other gender's item: a male account (sex "1") picks item 1, which the server
		// must store as "0" and the centre show as "女".
		shadowOf(dialog()).clickOnItem(male ? 1 : 0);
		awaitToast("修改成功");
		assertEquals(male ? "0" : "1", server().account("listener2").sex);
		assertEquals(male ? "女" : "男", text(centre, R.id.logout_gender_tv));
		AppRun.click(centre, R.id.logout_btn);
		assertTrue(centre.isFinishing());
		assertEquals("登录/注册", mineName(main));
		// Logging out clears the stored session id as well as the Mine header.
		assertNull(SettingsPrefs.getInstance().getString("sid"));
	}

	@Test
	public void a7ChangedNicknameIsSavedAndShownOnReturn() {
		NewMainActivity main = login("listener2", "abcdef");
		LogoutActivity centre = mineHeader(main);
		AppRun.click(centre, R.id.logout_nickname_lay);
		ChangeNickActivity nick = AppRun.follow();
		String name = unique("昵称");
		type(nick, R.id.new_nick_name_et, name);
		AppRun.click(nick, R.id.account_change_nickname);
		awaitToast("昵称修改成功");
		assertEquals(name, server().account("listener2").nickname);
		// Backing out, then delivering the result, is what makes the centre and the Mine tab show
		// the new name.
		back(nick);
		AppRun.returnResult(nick, centre);
		assertEquals(name, text(centre, R.id.logout_nickname_tv));
		assertEquals(name, mineName(main));
	}

	@Test
	public void takenNicknameShowsTheServersMessage() {
		LogoutActivity centre = mineHeader(login("listener2", "abcdef"));
		AppRun.click(centre, R.id.logout_nickname_lay);
		ChangeNickActivity nick = AppRun.follow();
		String before = server().account("listener2").nickname;
		// tester's nickname is already taken, so the server refuses it and listener2 keeps the old
		// one.
		type(nick, R.id.new_nick_name_et, server().account("tester").nickname);
		AppRun.click(nick, R.id.account_change_nickname);
		awaitToast("昵称已被使用");
		assertEquals(before, server().account("listener2").nickname);
	}

	@Test
	public void a8PersonalInformationFormIsSaved() {
		NewMainActivity main = login("tester", "123456");
		// nothing in the app opens this (deprecated) form: it is started directly
		LoginedPersonalInformationActivity form = Robolectric.buildActivity(LoginedPersonalInformationActivity.class)
				.setup().get();
		// Submitting empty reports the missing name first.
		AppRun.click(form, R.id.logined_personal_information_b_next);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.logined_personal_information_et_name, "张 三");
		AppRun.click(form, R.id.logined_personal_information_ll_sex);
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("性别：女", text(form, R.id.logined_personal_information_tv_sex));
		// Seven digits is refused; the retry with eleven digits saves.
		type(form, R.id.logined_personal_information_et_number, "1380000");
		type(form, R.id.logined_personal_information_et_email, "zhang@example.com");
		AppRun.click(form, R.id.logined_personal_information_b_next);
		assertEquals("手机号码至少为8位", ShadowToast.getTextOfLatestToast());
		type(form, R.id.logined_personal_information_et_number, "13800001111");
		AppRun.click(form, R.id.logined_personal_information_b_next);
		awaitToast("保存成功");
		assertTrue(form.isFinishing());
		// The space typed in the name is gone in the saved value.
		assertEquals("张三", server().account("tester").realname);
		assertEquals("13800001111", server().account("tester").tel);
		// the gender saved here shows in the account centre
		LogoutActivity centre = mineHeader(main);
		AppRun.idleUntil(() -> !text(centre, R.id.logout_email_tv).isEmpty(), WAIT);
		assertEquals("女", text(centre, R.id.logout_gender_tv));
	}

	@Test
	public void a9MineTabShowsNameAndCountsAndOpensRows() {
		// Before any login the header shows the login prompt.
		assertEquals("登录/注册", mineName(AppRun.start()));
		login("tester", "123456");
		NewMainActivity main = restart();
		assertEquals("tester", mineName(main));
		int subscriptions = server().account("tester").subscriptions.size();
		View row = (View) AppRun.find(mine(main), "我的订阅").getParent();
		// The subscriptions row's number shows the server's count in brackets, e.g. "(3)".
		assertEquals("(" + subscriptions + ")", text(row, R.id.number));
		mineRow(main, "收听历史");
		assertEquals(HistoryActivity.class.getName(), started());
	}

	@Test
	public void a10MyFmShowsSectionsAndOpensPurchases() {
		login("tester", "123456");
		FragmentHostActivity fm = myFm(restart());
		assertEquals("tester", text(fm, R.id.personalfm_login_sub_tv));
		String count = "共" + server().account("tester").subscriptions.size() + "个";
		// The subtitle fills in only after the subscriptions arrive, as "共" + count + "个".
		AppRun.idleUntil(() -> count.equals(text(fm, R.id.personalfm_subscribe_subtitle)), WAIT);
		assertNotNull(scrollTo((ListView) fm.findViewById(R.id.fragment_personalfm_list), "我的上传"));
		myFmSection(fm, "我的购买", R.id.personalfm_buy_top_lay);
		assertEquals(BuyRecordActivity.class.getName(), started());
	}

	@Test
	public void a11FavouritesAreSyncedListedAndDeleted() {
		Account a = server().account("listener2");
		// The server's collections are changed and read under its own monitor.
		synchronized (server()) {
			a.favourites.clear();
			a.favourites.put("10101", "101");
			a.favourites.put("10102", "101");
		}
		login("listener2", "abcdef");
		NewMainActivity main = restart();
		mineRow(main, "我的收藏");
		FavoriteActivity fav = AppRun.follow();
		// Both favourites appear only after the login and restart sync has fetched them.
		AppRun.idleUntil(() -> AppRun.find(fav, "新闻早班车 第1期") != null && AppRun.find(fav, "新闻早班车 第2期") != null, WAIT);
		AppRun.click(fav.getEditButton());
		// In edit mode the select button marks the rows, and delete sends them to the server.
		AppRun.click(fav.getSelectButton());
		AppRun.click(fav, R.id.tv_delete);
		awaitToast("删除成功");
		AppRun.settle();
		assertNull(AppRun.find(fav, "新闻早班车 第1期"));
		synchronized (server()) {
			assertTrue(a.favourites.isEmpty());
		}
	}

	@Test
	public void a12PurchaseHistoryListsBoughtProgramsAndOpensThem() {
		// listener2 has paid for program 105, which the purchase list is expected to show.
		AppRun.setPaid("listener2", 105);
		login("listener2", "abcdef");
		FragmentHostActivity fm = myFm(restart());
		myFmSection(fm, "我的购买", R.id.personalfm_buy_top_lay);
		BuyRecordActivity buys = AppRun.follow();
		assertNotNull(AppRun.find(buys, "没有更多了"));
		AppRun.tap(buys, "长篇小说·山河");
		Intent story = AppRun.nextStarted();
		assertEquals(VoiceStoryActivity.class.getName(), story.getComponent().getClassName());
		// The story screen receives the program id in the "ID" extra.
		assertEquals(105, story.getIntExtra("ID", 0));
		// The second tab does not list the paid program.
		buys.findViewById(R.id.radioButton2).performClick();
		AppRun.settle();
		assertNull(AppRun.find(buys, "长篇小说·山河"));
	}

	@Test
	public void expiredSessionInPurchaseHistoryAsksForALoginOnce() {
		AppRun.setPaid("listener2", 105);
		login("listener2", "abcdef");
		FragmentHostActivity fm = myFm(restart());
		synchronized (server()) {
			// The server's sid no longer matches the stored one, so the next request is rejected.
			server().account("listener2").sid = "expired";
		}
		myFmSection(fm, "我的购买", R.id.personalfm_buy_top_lay);
		BuyRecordActivity buys = AppRun.follow();
		assertEquals("请重新登录，登录已过期", ShadowToast.getTextOfLatestToast());
		AccountActivity account = AppRun.follow();
		// Only the account screen opened, and nothing more, so the login is asked for once.
		assertNull(started());
		assertNull(SettingsPrefs.getInstance().getString("sid"));
		loginVia(account, "listener2", "abcdef");
		// After logging in again, the result returned to the purchase screen reloads it with the
		// same program.
		AppRun.returnResult(account, buys);
		assertNotNull(AppRun.find(buys, "长篇小说·山河"));
	}

	@Test
	public void a13VipPlanScreenShowsAccountAndPackagesAndOpensTheCashier() {
		NewMainActivity main = login("tester", "123456");
		VoiceStoryActivity story = storyFromHome(main, "三国评书");
		AppRun.click(story, R.id.buy);
		// The positive button of the buy dialog leads to the VIP plans, not the single program.
		AppRun.click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
		PayServiceActivity vip = AppRun.follow();
		assertEquals(server().account("tester").email, text(vip, R.id.username));
		assertEquals("您还未购买VIP包月服务", text(vip, R.id.overdue));
		AppRun.tap(vip, "季度会员");
		Intent cashier = AppRun.nextStarted();
		assertEquals(PayWebViewActivity.class.getName(), cashier.getComponent().getClassName());
		List<Map<String, String>> orders = server().orders();
		// The newest order is the one the tap created: type "0" and price "40.00" for the
		// quarterly plan.
		Map<String, String> order = orders.get(orders.size() - 1);
		assertEquals("0", order.get("type"));
		assertEquals("40.00", order.get("price"));
		// The cashier page address ends with that order's id.
		assertTrue(cashier.getStringExtra("s").endsWith("orderid=" + order.get("orderid")));
	}

	@Test
	public void a14BuyingAProgramOpensTheCashierAndStaysUnpaid() {
		NewMainActivity main = login("tester", "123456");
		VoiceStoryActivity story = storyFromHome(main, "三国评书");
		AppRun.click(story, R.id.buy);
		// The negative button opens a second dialog, whose positive button buys the single
		// program.
		AppRun.click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		AppRun.click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
		PayWebViewActivity cashier = AppRun.follow();
		List<Map<String, String>> orders = server().orders();
		Map<String, String> order = orders.get(orders.size() - 1);
		// A program order is type "1" for product 104, and it stays unpaid because no payment was
		// made.
		assertEquals("1", order.get("type"));
		assertEquals("104", order.get("productid"));
		assertFalse(server().account("tester").paid.containsKey(104));
		back(cashier);
		// Leaving the cashier opens the story for program 104 again.
		Intent again = AppRun.nextStarted();
		assertEquals(VoiceStoryActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(104, again.getIntExtra("ID", 0));
	}

	@Test
	public void buyingWithoutALoginOpensTheAccountScreen() {
		VoiceStoryActivity story = storyFromHome(AppRun.start(), "三国评书");
		AppRun.click(story, R.id.buy);
		assertEquals(AccountActivity.class.getName(), started());
		// Without a login the story screen closes and the account screen opens.
		assertTrue(story.isFinishing());
	}

	@Test
	public void a15UploadedAudioIsListedAndDeleted() {
		login("tester", "123456");
		FragmentHostActivity fm = myFm(restart());
		myFmSection(fm, "我的上传", R.id.personalfm_upload_top_lay);
		FragmentHostActivity uploads = AppRun.follow();
		AppRun.tap(uploads, "我的录音");
		UgcProgramDetailActivity detail = AppRun.follow();
		// Exactly one "我的录音 1" is listed before the deletion.
		int before = AppRun.find(detail, "我的录音 1") != null ? 1 : 0;
		assertEquals(1, before);
		AppRun.click(detail.getEditButton());
		AppRun.tap(detail, "我的录音 1");
		AppRun.click(detail, R.id.tv_delete);
		awaitToast("删除成功");
		AppRun.settle();
		assertNull(AppRun.find(detail, "我的录音 1"));
		// Only the tapped recording goes; "我的录音 2" stays.
		assertNotNull(AppRun.find(detail, "我的录音 2"));
	}

	@Test
	public void a16PushSwitchTurnsPushOff() {
		NewMainActivity main = AppRun.start();
		main.onMenuItemClick(new RoboMenuItem(R.id.setting));
		FragmentHostActivity settings = AppRun.follow();
		AppRun.click(settings, R.id.configure_rl_push_configure);
		SystemNotificationActivity push = AppRun.follow();
		android.widget.CheckBox box = (android.widget.CheckBox) push.findViewById(R.id.s_message_push);
		// Push starts switched on.
		assertTrue(box.isChecked());
		AppRun.click(box);
		assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
		// Turning it off is reported by a toast and stops the push service's state.
		assertEquals("PUSHSERVICE_STATE_STOPPED", PushClient.getPushState(push));
		AppRun.click(box);
		assertEquals("开启成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void a17EventPageOpensAndShares() {
		NewMainActivity main = AppRun.start();
		AutoScrollLoopViewPager focus = (AutoScrollLoopViewPager) main.findViewById(R.id.focus_image_viewpager);
		FocusImageAdapter images = (FocusImageAdapter) focus.getAdapter();
		// The last focus image is the one that opens the event page.
		int last = images.getCount() - 1;
		focus.setCurrentItem(last);
		AppRun.click(images.createItemView(last));
		WebViewActivity page = AppRun.follow();
		assertNotNull(AppRun.find(page, "活动：春日听书节"));
		// This menu id opens the share panel, which is added as the "webViewShare" fragment.
		page.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 14));
		AppRun.settle();
		Fragment share = page.getSupportFragmentManager().findFragmentByTag("webViewShare");
		// Shares to QQ zone and waits for the success toast.
		AppRun.click(share.getView().findViewById(R.id.qzone));
		awaitToast("分享成功");
	}
}
