/*
 * Keeps per-account authorization data as Java properties files under the app's files directory,
 * plus one shared file of callback flags. Each read or write goes through updateAuthorizationFile,
 * which loads a file, hands the Properties to a PropertiesFilter, and saves them back only when
 * the filter returns true. The queue methods use this to add an authenticator id to a "queue_uids"
 * list. As an Observer, the store reacts to login and logout notifications.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.Context;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.share.ShareAuthenticator;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.ShareStore;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;
import java.util.TreeSet;

public class AuthorizationStore implements Observer {

	
	/**
	 * Created lazily by getInstance; the null check is repeated inside the class lock so that two
	 * threads racing past the first check still build only one store.
	 */
	private static AuthorizationStore instance = null;
	
	/**
	 * Taken from ShareManager once, in the constructor, and read by the login branch of onNotify.
	 */
	public ShareStore shareStore = null;
	
	public static AuthorizationStore getInstance() {
		if (instance == null) {
			synchronized (AuthorizationStore.class) {
				if (instance == null) {
					instance = new AuthorizationStore();
				}
			}
		}
		return instance;
	}
	
	private AuthorizationStore() {
		shareStore = ShareManager.getShareStore();
	}
	
	/**
	 * Acts only for an authenticator that is not yet authorized, adding its id to the current
	 * account's queue list.
	 */
	public final void queueUpload(final ShareAuthenticator shareAuthenticator) {
		if (shareAuthenticator != null) {
			if (!shareAuthenticator.isAuthorized()) {
				updateAuthorizationFile(new PropertiesFilter() {
					
					@Override
					public boolean accept(Properties properties) {
						properties.setProperty("queue_uids", jointQueueUids(properties, String.valueOf(shareAuthenticator.getId())));
						return true;
					}
				}, null);
			}
		}
	}
	
	/**
	 * Acts only for an authorized authenticator. When no one is logged in and the id is 1, 6 or
	 * 24, the id goes into the file named after that id; otherwise it goes into the current
	 * account's file, because a null file makes updateAuthorizationFile choose it.
	 */
	public final void queueBackup(final ShareAuthenticator shareAuthenticator) {
		if (shareAuthenticator != null) {
			if (shareAuthenticator.isAuthorized()) {
				File authorizationFile = null;
				if (!AppComponents.getStorage().sessionStorage.isLoggedIn()) {
					if (shareAuthenticator.getId() == 1
							|| shareAuthenticator.getId() == 6
							|| shareAuthenticator.getId() == 24) {
						authorizationFile = getAuthorizationFile(String.valueOf(shareAuthenticator.getId()));
					}
				}
				
				updateAuthorizationFile(new PropertiesFilter() {
					
					@Override
					public boolean accept(Properties properties) {
						properties.setProperty("queue_uids", jointQueueUids(properties, String.valueOf(shareAuthenticator.getId())));
						return true;
					}
				}, authorizationFile);
			}
		}
	}
	
	/**
	 * With a null file, the name comes from the session. Logged out gives uid 0, so the file is
	 * authorization_0.prop. Logged in with session value 22 equal to 0 uses getUid(); any other
	 * value uses session value 12. Every exception is logged and swallowed, so callers never learn
	 * of a failed read or write.
	 */
	public static void updateAuthorizationFile(PropertiesFilter filter, File file) {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			Properties properties = new Properties();
			if (file == null) {
				SessionStorage sessionStorage = AppComponents.getStorage().sessionStorage;
				int umsType = sessionStorage.isLoggedIn() ? sessionStorage.get(22, Integer.valueOf(0)).intValue() : 0;
				Serializable uid = sessionStorage.isLoggedIn()
						? (umsType == 0 ? Long.valueOf(sessionStorage.getUid()) : (Serializable) sessionStorage.get(12, "0"))
						: Long.valueOf(0L);
				file = getAuthorizationFile(String.valueOf(uid));
			}
			inputStream = new FileInputStream(file);
			properties.load(inputStream);
			// The output stream is opened only after load has finished, because opening it
			// truncates the file. Filters that return false therefore never change it.
			if (filter.accept(properties)) {
				outputStream = new FileOutputStream(file);
				properties.store(outputStream, "");
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException e) { }
			}
			if (outputStream != null) {
				try { outputStream.close(); } catch (IOException e) { }
			}
		}
	}
	
	/**
	 * Builds RadioApp/authorization/authorization_<uid>.prop and creates the folders and an empty
	 * file when they are missing. If creation fails, the error is only logged and the File is
	 * still returned, so the later read fails inside updateAuthorizationFile's catch.
	 */
	private static File getAuthorizationFile(String uid) {
		File authorizationRootDir = new File(AppContextHolder.getAppContext().getFilesDir(),
				"RadioApp/authorization");
		if (!authorizationRootDir.exists())
			authorizationRootDir.mkdirs();
		File authorizationFile = new File(authorizationRootDir, "authorization_" + uid + ".prop");
		if (!authorizationFile.exists()) {
			try {
				authorizationFile.createNewFile();
			} catch (IOException e) {
				Logger.error(e);
			}
		}
		return authorizationFile;
	}
	
	/**
	 * Stores the flag under the decimal text of sType, for example key "3" with value "true".
	 */
	public static void writeCallbackFlag(int sType, final boolean canCallback) {
		updateAuthorizationFile(new PropertiesFilter() {
			@Override
			public boolean accept(Properties properties) {
				properties.setProperty(sType + "", canCallback ? "true" : "false");
				return true;
			}
		}, getCallbackFlagFile());
	}
	
	/**
	 * Reads through a filter that returns false, so nothing is written. The one-element array lets
	 * the anonymous filter hand its result back. A missing key, or any load failure, yields false.
	 */
	public static boolean readCallbackFlag(int sType) {
		final boolean[] can_callback = new boolean[1];
		updateAuthorizationFile(new PropertiesFilter() {
			@Override
			public boolean accept(Properties properties) {
				can_callback[0] = Boolean.parseBoolean(properties.getProperty(sType + "", "false"));
				return false;
			}
		}, getCallbackFlagFile());
		return can_callback[0];
	}
	
	private static File getCallbackFlagFile() {
		File authorizationRootDir = new File(AppContextHolder.getAppContext().getFilesDir(),
				"RadioApp/authorization");
		if (!authorizationRootDir.exists())
			authorizationRootDir.mkdirs();
		File authorizationFile = new File(authorizationRootDir, "authorization_can_callback.prop");
		if (!authorizationFile.exists()) {
			try {
				authorizationFile.createNewFile();
			} catch (IOException e) {
				Logger.error(e);
			}
		}
		return authorizationFile;
	}
	
	@Override
	public void onNotify(String key, Object param) {
		// The filter returns false, so the current account's file is only loaded, and created
		// first if it is missing; nothing is written to it.
		if ("notifiLoginOk".equals(key)) {
			SessionStorage sessionStorage = AppComponents.getStorage().sessionStorage;
			final int umsType = sessionStorage.isLoggedIn() ? sessionStorage.get(22, Integer.valueOf(0)).intValue() : 0;
			final ShareAuthenticator[] authenticatorArray = shareStore.getAuthenticators();
			updateAuthorizationFile(new PropertiesFilter() {
				@Override
				public boolean accept(Properties properties) {
					return false;
				}
			}, null);
		} else if ("notifiLogOutOk".equals(key)) {
			// On logout, the store is fetched again from ShareManager rather than from shareStore,
			// and every authorized authenticator has resetAuth called on it.
			final ShareAuthenticator[] authenticatorArray = ShareManager.getShareStore().getAuthenticators();
			if (authenticatorArray != null && authenticatorArray.length > 0) {
				for (ShareAuthenticator shareAuthenticator : authenticatorArray) {
					if (shareAuthenticator.isAuthorized()) {
						shareAuthenticator.resetAuth(null, false, false);
					}
				}
			}
		}
	}
	
	@Override
	public Context getObserverContext() {
		return null;
	}
	
	// Appends the uid to the ";"-separated "queue_uids" list unless it is already there.
	private static String jointQueueUids(Properties properties, String uid) {
		// split on an empty string gives [""], so the length check below keeps the empty case from
		// adding "" to the set.
		String queueUids = properties.getProperty("queue_uids", "");
		String[] pattenQueueIids = queueUids.split(";");
		TreeSet<String> queueUidsSet = new TreeSet<String>();
		if (pattenQueueIids[0].length() > 0) {
			for (String uidString : pattenQueueIids) {
				queueUidsSet.add(uidString);
			}
		}
		
		String uidString = uid;
		// Example: "" with uid "7" gives "7"; "5;7" with "7" stays "5;7"; "5;7" with "9" gives
		// "5;7;9". The set is used only to check membership; the original string order is kept.
		if (queueUidsSet.isEmpty()) {
			return uidString;
		}
		String sshareaStoreUid = queueUidsSet.contains(uidString) ? "" : (";" + uidString);
		return queueUids + sshareaStoreUid;
	}

	/**
	 * Callback that reads or edits the loaded Properties; it returns true to have them saved back
	 * to the file.
	 */
	public interface PropertiesFilter {
		boolean accept(Properties properties);
	}
}
