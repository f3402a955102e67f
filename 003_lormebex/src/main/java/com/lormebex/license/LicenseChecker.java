/*
 * Decides from the stored license key whether the application is licensed, which type of key it
 * is, and whether a trial period has ended. A key first passes format checks, then lookups of its
 * SHA-256 hex digest in fixed hash sets. Next comes a search that builds up to 5000 candidate
 * strings per edition and duration with LicenseKeyFormat, takes each candidate's MD5 hex digest
 * and compares twenty chosen digest characters with twenty characters of the key. Limited types
 * can start a 30-day trial whose end time in milliseconds is kept both in the common setting "aed"
 * and in preferences, and unlimited types can clear it.
 */
package com.lormebex.license;

import com.lormebex.logging.LicenseConstants;
import com.lormebex.logging.Strings;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.CommonSettingDao;
import com.lormebex.ui.support.DaoProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

import org.joda.time.DateTime;

public final class LicenseChecker {

	public static final int[] singleCodesA = { 5, 73, 300, 4, 8, 25 };

	public static final int[] singleCodesB = { 12, 5, 65, 23, 6, 89 };

	public static final int[] singleCodesC = { 2, 73, 98, 47, 89, 85 };

	public static final int[] syncCodesA = { 24, 21, 49, 230, 74, 268 };

	public static final int[] syncCodesB = { 12, 5, 45, 23, 6, 77 };

	public static final int[] familyCodesA = { 78, 6, 17, 167, 53, 45 };

	public static final int[] familyCodesB = { 52, 73, 38, 189, 28, 9 };

	public static final int[] familyCodesC = { 132, 51, 5, 23, 6, 23 };

	public static StringBuffer scratchBuffer = new StringBuffer();
	/**
	 * Duration strings passed to LicenseKeyFormat; the year and month candidates differ only in
	 * this text.
	 */
	public static final String YEAR_DAYS = "365"; //$NON-NLS-1$
	public static final String MONTH_DAYS = "30"; //$NON-NLS-1$

	private static Boolean cachedResult = null;

	private LicenseChecker() {
		// cannot be instantiated
	}

	/**
	 * True when the stored key maps to any type other than INVALID and the trial end time has not
	 * passed; passing false means this check never starts or clears a trial.
	 */
	public static boolean isLicensed() {
		String key = PreferenceAccessor.getInstance().getLicenseKey();
		LicenseType type = getLicenseType(key, false);
		if (type != LicenseType.INVALID && !isTrialExpired()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Applies the same test as isLicensed but also returns the type; the trial flag set here holds
	 * whether the trial has expired, not whether one is running.
	 */
	public static LicenseStatus getLicenseStatus() {
		LicenseStatus status = new LicenseStatus();
		String key = PreferenceAccessor.getInstance().getLicenseKey();
		LicenseType type = getLicenseType(key, false);
		boolean trialExpired = isTrialExpired();
		status.setType(type);
		status.setTrial(trialExpired);
		status.setValid(
				(type != LicenseType.INVALID && !trialExpired) ? true : false);
		return status;
	}

	/**
	 * Reads the trial end time, stored as epoch milliseconds in text, from the common setting
	 * "aed" first, and falls back to the preference copy. With no end time anywhere the trial
	 * counts as not expired, and a value that is not a number is logged and also counts as not
	 * expired. Example: an end time of "1000" lies before now, so isAfter returns true.
	 */
	public static boolean isTrialExpired() {
		boolean trialEnd = false;
		CommonSettingDao commonSettingDao = DaoProvider.getCommonSettingDao();
		String endTime = null;
		try {
			endTime = commonSettingDao.getSetting("aed"); //$NON-NLS-1$
		} catch (ThoughtDataException e1) {
			LogHelper.error("DB Error", e1);
		}
		// A database error leaves endTime null, so the preference copy is used in that case too.
		if (endTime == null || Strings.isEmpty(endTime)) {
			endTime = PreferenceAccessor.getInstance().getTrialEndTime();
		}
		if (endTime != null && !Strings.isEmpty(endTime)) {
			try {
				DateTime now = new DateTime();
				if (now.isAfter(Long.valueOf(endTime))) {
					trialEnd = true;
				}
			} catch (Exception e) {
				LogHelper.error("Error", e);
			}
		}
		return trialEnd;
	}

	/**
	 * Accepts only non-developer keys that are exactly 34 characters long, start with "ST-" and
	 * end with "-V.2SYNC". Such keys always contain "V.2", so they are matched against v2
	 * candidates. The year duration is tried before the month duration, and a missing digest
	 * algorithm is logged and yields INVALID.
	 */
	public static LicenseType getSyncLicenseType(final String key) {
		LicenseType result = LicenseType.INVALID;
		if (isWrongLength(key) || isDeveloperKey(key)) {
			return result;
		}
		boolean success = false;
		try {
			success = matchesKey(key, LicenseEdition.SYNC, YEAR_DAYS);
			if (success) {
				result = LicenseType.SYNC_YEAR;
			} else {
				result = LicenseType.INVALID;
			}
			if (!success) {
				success = matchesKey(key, LicenseEdition.SYNC, MONTH_DAYS);
				if (success) {
					result = LicenseType.SYNC_MONTH;
				} else {
					result = LicenseType.INVALID;
				}
			}
		} catch (NoSuchAlgorithmException ex) {
			LogHelper.error("AC Error", ex); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Checks run in this order: format, then the developer hash (INVALID), the listed hashes
	 * (SINGLE_UNLIMITED without touching the trial), and the special hash (SINGLE_LIMITED, may
	 * start a trial). After these come generated candidates for single year, single month, family
	 * year and family month. A generated match must also end in S for single or F for family. Once
	 * a candidate matches, later editions are not tried, so a single-year match ending in F
	 * returns INVALID. createTrial decides whether the matched branch starts or clears the trial.
	 */
	public static LicenseType getLicenseType(final String key,
			boolean createTrial) {
		LicenseType result = LicenseType.INVALID;
		if (isMalformedKey(key) || isDeveloperKey(key)) {
			return result;
		}
		if (isListedKey(key)) {
			return LicenseType.SINGLE_UNLIMITED;
		}
		if (isSpecialKey(key)) {
			startTrial(createTrial);
			return LicenseType.SINGLE_LIMITED;
		}
		boolean success = false;
		try {
			success = matchesKey(key, LicenseEdition.SINGLE, YEAR_DAYS);
			if (success && hasEditionSuffix(key, false)) {
				resetTrial(createTrial);
				result = LicenseType.SINGLE_UNLIMITED;
			} else {
				result = LicenseType.INVALID;
			}
			if (!success) {
				success = matchesKey(key, LicenseEdition.SINGLE, MONTH_DAYS);
				if (success && hasEditionSuffix(key, false)) {
					startTrial(createTrial);
					result = LicenseType.SINGLE_LIMITED;
				} else {
					result = LicenseType.INVALID;
				}
			}
			if (!success) {
				success = matchesKey(key, LicenseEdition.FAMILY, YEAR_DAYS);
				if (success && hasEditionSuffix(key, true)) {
					resetTrial(createTrial);
					result = LicenseType.FAMILY_UNLIMITED;
				} else {
					result = LicenseType.INVALID;
				}
			}
			if (!success) {
				success = matchesKey(key, LicenseEdition.FAMILY, MONTH_DAYS);
				if (success && hasEditionSuffix(key, true)) {
					startTrial(createTrial);
					result = LicenseType.FAMILY_LIMITED;
				} else {
					result = LicenseType.INVALID;
				}
			}
		} catch (NoSuchAlgorithmException ex) {
			LogHelper.error("AC Error", ex); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Returns true for a non-null key ending in F when iShouldBeF is set, or ending in S when it
	 * is not; the format check has already limited keys to those two endings.
	 */
	private static boolean hasEditionSuffix(final String key, boolean iShouldBeF) {
		boolean result = false;
		if (key != null) {
			if (iShouldBeF) {
				if (key.endsWith("F")) //$NON-NLS-1$
				{
					result = true;
				}
			}
		}
		if (key != null) {
			if (!iShouldBeF) {
				if (key.endsWith("S")) //$NON-NLS-1$
				{
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Clears both copies of the trial end time; with both empty, isTrialExpired reports false.
	 */
	public static void resetTrial(boolean reset) {
		if (reset) {
			PreferenceAccessor.getInstance().setTrialEndTime("");
			try {
				DaoProvider.getCommonSettingDao()
						.removeSetting("aed"); //$NON-NLS-1$
			} catch (ThoughtDataException e1) {
				LogHelper.error("DB Error", e1);
			}
		}
	}

	/**
	 * First writes now plus 30 days to the preferences. If "aed" already holds an end time, that
	 * stored value replaces the preference; otherwise the new time is saved to "aed". Repeated
	 * calls therefore keep the first stored end time instead of moving it later.
	 */
	public static void startTrial(boolean create) {
		if (create) {
			DateTime end = new DateTime().plusDays(30);
			PreferenceAccessor.getInstance().setTrialEndTime(String.valueOf(end.getMillis()));
			try {
				CommonSettingDao aedNameDao = DaoProvider
						.getCommonSettingDao();
				String endTime = aedNameDao.getSetting("aed"); //$NON-NLS-1$
				if (endTime != null && !Strings.isEmpty(endTime)) {
					PreferenceAccessor.getInstance().setTrialEndTime(endTime);
				} else {
					aedNameDao.saveSetting("aed", //$NON-NLS-1$
							String.valueOf(end.getMillis()));
				}
			} catch (ThoughtDataException e1) {
				LogHelper.error("DB Error", e1);
			}
		}
	}

	/**
	 * Compares the key's SHA-256 hex digest with one default hash and answers false if the
	 * algorithm is unavailable. Callers run the format check first, which keeps a null key away
	 * from hexDigest.
	 */
	private static boolean isDeveloperKey(final String key) {
		try {
			return getDeveloperKeys()
					.contains(hexDigest(key, "SHA-256")); //$NON-NLS-1$
		} catch (NoSuchAlgorithmException e) {
			LogHelper.error("Can't check!", e); //$NON-NLS-1$
			return false;
		}
	}

	private static boolean isSpecialKey(final String key) {
		try {
			return getSpecialKeys().contains(hexDigest(key, "SHA-256")); //$NON-NLS-1$
		} catch (NoSuchAlgorithmException e) {
			LogHelper.error("Can't check!", e); //$NON-NLS-1$
			return false;
		}
	}

	private static boolean isListedKey(final String key) {
		try {
			return getListedKeys().contains(hexDigest(key, "SHA-256")); //$NON-NLS-1$
		} catch (NoSuchAlgorithmException e) {
			LogHelper.error("Can't check!", e); //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * A key must be non-null, at least 30 characters long, start with "ST-" and end with one of
	 * the six version suffixes. The null test comes first, so the later checks never see null.
	 */
	private static boolean isMalformedKey(final String key) {
		boolean result = false;
		if (key == null || key.length() < 30 || !key.startsWith("ST-") //$NON-NLS-1$
				|| !hasValidSuffix(key)) {
			result = true;
		}
		return result;
	}

	/**
	 * Sync keys have a fixed length of 34: three prefix characters, twenty-three characters at
	 * indices 3 to 25 read by buildCheckCodeB, and the eight-character "-V.2SYNC" suffix.
	 */
	private static boolean isWrongLength(final String key) {
		boolean result = false;
		if (key == null || key.length() != 34 || !key.startsWith("ST-") //$NON-NLS-1$
				|| !hasSyncSuffix(key)) {
			result = true;
		}
		return result;
	}

	/**
	 * Accepts versions 0, 1 and 2, each with an F or an S ending.
	 */
	private static boolean hasValidSuffix(final String key) {
		boolean result = false;
		if (key.endsWith("-V.0F")) //$NON-NLS-1$
		{
			result = true;
		} else if (key.endsWith("-V.0S")) //$NON-NLS-1$
		{
			result = true;
		} else if (key.endsWith("-V.1F")) //$NON-NLS-1$
		{
			result = true;
		} else if (key.endsWith("-V.1S")) //$NON-NLS-1$
		{
			result = true;
		} else if (key.endsWith("-V.2F")) //$NON-NLS-1$
		{
			result = true;
		} else if (key.endsWith("-V.2S")) //$NON-NLS-1$
		{
			result = true;
		}
		return result;
	}

	private static boolean hasSyncSuffix(final String key) {
		boolean result = false;
		if (key.endsWith("-V.2SYNC")) //$NON-NLS-1$
		{
			result = true;
		}
		return result;
	}

	/**
	 * Uses the v2 format when the key contains "V.2" and the v1 format otherwise, then stops at
	 * the first count whose candidate digest fits the key. A key with no match costs all 5000
	 * digests per call, and getLicenseType may make up to four such calls.
	 */
	private static boolean matchesKey(final String key,
			LicenseEdition licenceEdition, final String days)
			throws NoSuchAlgorithmException {
		boolean result = false;
		LicenseKeyFormat format = new LicenseKeyFormat(
				"v1.x.x", licenceEdition, days); //$NON-NLS-1$
		if (key.contains("V.2")) //$NON-NLS-1$
		{
			format = new LicenseKeyFormat("v2.x.x", //$NON-NLS-1$
					licenceEdition, days);

		}
		// tries the first 5000 generated keys of this edition and duration
		for (int i = 0; i < 5000; i++) {
			if (keyMatches(md5Hex(format.buildKey(i)), key)) {
				result = true;
				break;
			}
		}
		return result;
	}

	private static String md5Hex(final String text)
			throws NoSuchAlgorithmException {
		return hexDigest(text, "MD5"); //$NON-NLS-1$
	}

	/**
	 * Both sides are upper-cased, so the key's characters are compared case-insensitively with the
	 * digest's lowercase hex.
	 */
	private static boolean keyMatches(final String rawHexKey,
			final String textOnlyKey) {
		boolean result = false;
		if (buildCheckCodeB(textOnlyKey).equals(buildCheckCodeA(rawHexKey))) {
			result = true;
		}
		return result;
	}

	// characters 0-9 and 22-31 of the hex digest
	private static String buildCheckCodeA(final String text) {
		// An MD5 hex string has exactly 32 characters, so this takes twenty of them and drops the
		// middle twelve, indices 10 to 21.
		StringBuffer buffer = new StringBuffer();
		buffer.append(text.charAt(0));
		buffer.append(text.charAt(1));
		buffer.append(text.charAt(2));
		buffer.append(text.charAt(3));
		buffer.append(text.charAt(4));
		buffer.append(text.charAt(5));
		buffer.append(text.charAt(6));
		buffer.append(text.charAt(7));
		buffer.append(text.charAt(8));
		buffer.append(text.charAt(9));
		buffer.append(text.charAt(22));
		buffer.append(text.charAt(23));
		buffer.append(text.charAt(24));
		buffer.append(text.charAt(25));
		buffer.append(text.charAt(26));
		buffer.append(text.charAt(27));
		buffer.append(text.charAt(28));
		buffer.append(text.charAt(29));
		buffer.append(text.charAt(30));
		buffer.append(text.charAt(31));
		return buffer.toString().toUpperCase();
	}

	// four groups of five characters after the "ST-" prefix, skipping every sixth character
	private static String buildCheckCodeB(final String text) {
		// Reads indices 3-7, 9-13, 15-19 and 21-25, skipping indices 8, 14 and 20, which gives the
		// twenty characters compared with buildCheckCodeA.
		StringBuffer buffer = new StringBuffer();
		int base = 3;

		buffer.append(text.charAt(base));
		buffer.append(text.charAt(base + 1));
		buffer.append(text.charAt(base + 2));
		buffer.append(text.charAt(base + 3));
		buffer.append(text.charAt(base + 4));

		buffer.append(text.charAt(base + 6));
		buffer.append(text.charAt(base + 7));
		buffer.append(text.charAt(base + 8));
		buffer.append(text.charAt(base + 9));
		buffer.append(text.charAt(base + 10));

		buffer.append(text.charAt(base + 12));
		buffer.append(text.charAt(base + 13));
		buffer.append(text.charAt(base + 14));
		buffer.append(text.charAt(base + 15));
		buffer.append(text.charAt(base + 16));

		buffer.append(text.charAt(base + 18));
		buffer.append(text.charAt(base + 19));
		buffer.append(text.charAt(base + 20));
		buffer.append(text.charAt(base + 21));
		buffer.append(text.charAt(base + 22));
		return buffer.toString().toUpperCase();
	}

	/**
	 * Turns each digest byte into two lowercase hex digits, padding values below 16 with a leading
	 * zero; for example, byte 0x0a gives "0a" rather than "a". getBytes uses the platform default
	 * charset.
	 */
	private static String hexDigest(final String text, String alg)
			throws NoSuchAlgorithmException {
		String result = "";
		byte[] textBytes = text.getBytes();
		MessageDigest messageDigest = MessageDigest.getInstance(alg);
		messageDigest.update(textBytes);
		byte[] rawbytes = messageDigest.digest();
		for (int i = 0; i < rawbytes.length; i++) {
			// Masking with 0xff turns a negative byte such as -1 into 255 before formatting.
			int c = 0x000000ff & rawbytes[i];
			if (Integer.toHexString(c).length() == 1) {
				result = result + "0"; //$NON-NLS-1$
			}
			result = result + Integer.toHexString(c);
		}
		return result;
	}

	/**
	 * Builds a new set on every call, holding the single hash taken from LicenseConstants.
	 */
	private static Set<String> getDeveloperKeys() {
		Set<String> keys = new HashSet<String>();
		keys.add(LicenseConstants.getDefaultHash());
		return keys;
	}

	/**
	 * SHA-256 hex digests; a key whose digest appears here counts as SINGLE_UNLIMITED without any
	 * candidate search.
	 */
	private static Set<String> getListedKeys() {
		Set<String> keys = new HashSet<String>();
		keys.add("7cf44ef12c6ed560605e5016c74cab2e77c8f4e8cd4669c7b01d68f0e46bf10d");
		keys.add("00ea97d34599acb5163f80dfb7484b993bb59980d4aac8a54db0ffe150ef387f");
		keys.add("3a61f19cbb3af456ad3b0f3ca03d0f1b84d41eebc3e63d6ccbb3af50c14a3d54");
		keys.add("272e40b4fe14eb77a79264433ca0c644d37448b658d5c5845607e78330f4db00");
		keys.add("9833efcc7c0ff583b0ae75798c56a3959f69f6012270ea3df27cd7e1e35b32c6");
		keys.add("ada2e0e54f391c2d488afcbe897ae82b153e6add2dd1eb9109b29979e12ac95d");
		keys.add("6cb5d3d85d666fdf64913326b4b52b227ae699d1f8bf45a6e8ccde4e356baab1");
		keys.add("d875362d946b0d8f9e5846f6bed807bb8022ba6aa243de2bb6d639fd7cd79eb3");
		keys.add("977b555aa6e143c64e2d093dc3038ba6cd1e50689dff7e01fc1d046503e5fc50");
		keys.add("9aab6150ded651303944d8666842304eb5821f4fe48156ad06fbfb9e94236e31");
		keys.add("603571a6c854152ad3b1134f6feea591059374f7382e129bedff80f0b4cb8b52");
		keys.add("5245a6d5f3febd6705046eac938b742fcdb881de0e3d848548178bd4dadcbb33");
		keys.add("affcbdfbb3af03f76bea7196d6e24a6183f52b97299c94e88a5c273a47121270");
		keys.add("9ec5b23b9917bd5b66c0b2584498e0a21ca61e900faf1c452865f4f23cb2d32c");
		keys.add("dd10b8c90777b3b3d095a2777c7577f896d8a77a9c858969eeba04484e8508ee");
		keys.add("71b4605096a44e68909f4709615eeee0736de928547fa21c5011c1f688ee29d2");
		keys.add("fbbd0f27ce3a2325fc4c1817c5639183f6222a36cdd8280548b80af9fee808c1");
		keys.add("dc5260480e16078039be78b7cd0b8bd94423b781600665302d1363cd04cf06ed");
		keys.add("e7a5d5abdcb2d37e5dfad044a7f3e3ddbac3629f261552e73f7ca584e7a030df");
		keys.add("800bf707bc5cded4fe33b567556ccbd87fdc88c923edee0a396a4562579ef37c");
		keys.add("faa0867a159fd93a46e4c825bbed1653feff81f6bfa990f644aa8c4f39502e16");
		keys.add("6e5ee048cebdade95ba515047ca18acc22cc160e33887f23a7d90a1cd68e3159");
		keys.add("b48a458aaeb8d7d0ceae7cb6e195520e29c53a1308058ab674e10d97cb5fe7a7");
		keys.add("4d172f590800b515ea42e18cc3528457e1d519c9632799fcab2ad5221c2a1aec");
		keys.add("7b295355465f6df91c94ad6d74638ba7ce3d52f8267059ed9025dab01bd4e18f");
		keys.add("0050ea3682fcdcf7d0c72220a3ac11d71cd3783efeabb680a6712b31e9383832");
		keys.add("47833b4202d4574418beac58a79823e028e85c47bd6f7c5f64b6d486f8b5c7c0");
		keys.add("4192a2bb0d6a4bfb587abcfb7125d7bec147b1498aead5f1a1e21d5621ab10e3");
		keys.add("fd3a8745a5b4544abd96c5c7997b52ac8d0cfcc26f5c825b4ca73c91ba866893");
		keys.add("a4312476064ff94537638b22b0b7892210fb64395dc102dc4971980da7893d61");
		keys.add("1107b65f2efc0ab30853355232627d2aaaa5499f9ed940ff50ae9a60257c3bd0");
		keys.add("bb5425f6307e4f3d4c54a57821e8f35f0bc84e101bb13b6d734240388601c631");
		keys.add("40eba208fcf42e8c8cc160b6fa37b1a4e570434fc98397ee40889abdb1246ef9");
		keys.add("08182778f2f1f89ac60b7060b89a967715b9ff966a2b14dfe77380808868a78e");
		keys.add("c7775ebdbe961a441723c023b913ead833508e3917d5ab58ecf8392d97585d57");
		keys.add("511ae572cdf3e07b80cec3e1bb9b9b4f16b382ac4e4b5e964463ee647e576cc3");
		keys.add("22e910a7ca7ae4e233e5fe26d7bc84db8ba4a5e0b15c79e808202bf6e058afbf");
		keys.add("fcb2e48870195842c8484181982f1c30d4620ff1855d867218dd865096bb5b71");
		keys.add("38f1fb1144ad5ab4015e5f8ca59d42d9b14c4ca964c7e7127e539cba93ff0ddf");
		keys.add("872f317506a0efa5a70cad46a15d6dd057f392fe112801e4caa8423409ffc710");
		keys.add("9bc13a69ad86c84ab692ba3666c8d65aa4c18c90268236e0153f52791a654905");
		keys.add("92470799e4326f9ee216d6c55538a0a4ae6e3b7e698239c708cc8e437130d108");
		keys.add("bb88b77062489ff6353e6aae6694f6e76800eef0e5f24f9e24ae6e6fcc6dbcca");
		keys.add("e3b64b76feacf23beca480075db4b2358644af27642482f5150ec51614521995");
		keys.add("28e9519099a9b1b3873bbf88aaebf3d5cccfdb56e5287670597015a2add35788");
		keys.add("a3b9d037387cb6e57f289b3bc72d78df4f187cb048e26767590901007d799f68");
		keys.add("7b1c4312cfb99ea7b775a7ec92b23f2c0c95b83badf660d0d758a77e8b02e812");
		keys.add("9c4d6677c5697bb521373fcbb9f29d1f138ed69d49ca5d772ae90df3b09ba36e");
		keys.add("da6a5dc43f785f92164d8c05a2a564bc49a231c5009eb158a10966401f5099e2");
		keys.add("57dca694caf3ba84b732a23bdce240e943b9dd99cea7fdca9811b9070538caed");
		keys.add("9c5bee5b9fba5bf4c987a9a393b7a33e97fb0dd4d45eb779dfc06b3ca6d453cb");
		keys.add("dad03314eb58771b52b19f2ea28133345ec93f58c31769cb8db62444e68bda95");
		keys.add("a07f51583efb1f2d6e73bfadcf9a3254dc59bbee603b2afbc0ca9b7ba405b9b9");
		return keys;
	}

	/**
	 * A key whose SHA-256 hex digest equals this entry yields SINGLE_LIMITED and may start a
	 * trial.
	 */
	private static Set<String> getSpecialKeys() {
		Set<String> keys = new HashSet<String>();
		keys.add("d8da6f7e70fc7fe0d3e30ec71de2bec53aacf14a07fc821bc66bd0d782d8a749");
		return keys;
	}
}
