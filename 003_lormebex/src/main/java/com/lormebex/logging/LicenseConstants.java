/*
 * Holds fixed values as public static constants: a hash algorithm name, a prefix, digit and
 * separator strings, tag strings, three int arrays, fifty-five hex strings and an iteration count,
 * plus one accessor for the first hash. The private constructor prevents instances, and the final
 * modifier on the class prevents subclassing. Every field except the arrays is a compile-time
 * constant, so its value is copied into each class that reads it when that class is compiled.
 * Changing a value here therefore needs those classes recompiled as well.
 */
package com.lormebex.logging;

public final class LicenseConstants {

	/* Private Constructor */
	private LicenseConstants() {

	}

	/* Fields */
	public static final String HASH_ALGORITHM = "SHA-256";
	/**
	 * The prefix value includes its trailing dash, the same character as SEPARATOR_DASH.
	 * Concatenation therefore already places the dash, for example LICENSE_PREFIX + "X" gives
	 * "EENK01-X".
	 */
	public static final String LICENSE_PREFIX = "EENK01-";

	/**
	 * These are one-character strings, not ints. Comparing them with text built at run time needs
	 * equals, because == matches only the same instance, such as another compile-time constant
	 * with the same value.
	 */
	public static final String SEGMENT_0 = "0";
	public static final String SEGMENT_1 = "1";
	public static final String SEGMENT_2 = "2";

	/**
	 * If passed to String.split, the dot is a regex metacharacter that matches any character. For
	 * example, "a.b".split(".") yields an empty array, so a literal split on it needs
	 * Pattern.quote or an escaped pattern.
	 */
	public static final String SEPARATOR_DOT = ".";
	public static final String SEPARATOR_DASH = "-";

	// Tags
	public static final String TAG_F = "F";
	public static final String TAG_S = "S";
	public static final String TAG_V = "V";
	public static final String TAG_T = "T";
	public static final String SYNC_TAG = "SYNC";

	// Check Values
	public static final int[] CHECK_VALUES_A = { 1, 4, 98, 47, 89, 5};
	public static final int[] CHECK_VALUES_B = { 24, 21, 49, 20, 74, 268};
	public static final int[] CHECK_VALUES_C = { 122, 8, 12, 87, 6, 76};

	// Hashes
	public static final String KNOWN_HASH_01 = "409d4316af8dd253b145efe8cd892679eefb92e5103de2da50323f3c6937a464";
	public static final String KNOWN_HASH_02 = "d8da6f7e70fc7fe0d3e30ec71de2bec53aacf14a07fc821bc66bd0d782d8a749";
	public static final String KNOWN_HASH_03 = "7cf44ef12c6ed560605e5016c74cab2e77c8f4e8cd4669c7b01d68f0e46bf10d";
	public static final String KNOWN_HASH_04 = "00ea97d34599acb5163f80dfb7484b993bb59980d4aac8a54db0ffe150ef387f";
	public static final String KNOWN_HASH_05 = "3a61f19cbb3af456ad3b0f3ca03d0f1b84d41eebc3e63d6ccbb3af50c14a3d54";

	/**
	 * The hashes are numbered 01 to 55 without gaps and are grouped in fives by blank lines. The
	 * grouping is only layout and has no effect on the values.
	 */
	public static final String KNOWN_HASH_06 = "272e40b4fe14eb77a79264433ca0c644d37448b658d5c5845607e78330f4db00";
	public static final String KNOWN_HASH_07 = "9833efcc7c0ff583b0ae75798c56a3959f69f6012270ea3df27cd7e1e35b32c6";
	public static final String KNOWN_HASH_08 = "ada2e0e54f391c2d488afcbe897ae82b153e6add2dd1eb9109b29979e12ac95d";
	public static final String KNOWN_HASH_09 = "6cb5d3d85d666fdf64913326b4b52b227ae699d1f8bf45a6e8ccde4e356baab1";
	public static final String KNOWN_HASH_10 = "d875362d946b0d8f9e5846f6bed807bb8022ba6aa243de2bb6d639fd7cd79eb3";

	public static final String KNOWN_HASH_11 = "977b555aa6e143c64e2d093dc3038ba6cd1e50689dff7e01fc1d046503e5fc50";
	public static final String KNOWN_HASH_12 = "9aab6150ded651303944d8666842304eb5821f4fe48156ad06fbfb9e94236e31";
	public static final String KNOWN_HASH_13 = "603571a6c854152ad3b1134f6feea591059374f7382e129bedff80f0b4cb8b52";
	public static final String KNOWN_HASH_14 = "5245a6d5f3febd6705046eac938b742fcdb881de0e3d848548178bd4dadcbb33";
	public static final String KNOWN_HASH_15 = "affcbdfbb3af03f76bea7196d6e24a6183f52b97299c94e88a5c273a47121270";

	public static final String KNOWN_HASH_16 = "9ec5b23b9917bd5b66c0b2584498e0a21ca61e900faf1c452865f4f23cb2d32c";
	public static final String KNOWN_HASH_17 = "dd10b8c90777b3b3d095a2777c7577f896d8a77a9c858969eeba04484e8508ee";
	public static final String KNOWN_HASH_18 = "71b4605096a44e68909f4709615eeee0736de928547fa21c5011c1f688ee29d2";
	public static final String KNOWN_HASH_19 = "fbbd0f27ce3a2325fc4c1817c5639183f6222a36cdd8280548b80af9fee808c1";
	public static final String KNOWN_HASH_20 = "dc5260480e16078039be78b7cd0b8bd94423b781600665302d1363cd04cf06ed";

	public static final String KNOWN_HASH_21 = "e7a5d5abdcb2d37e5dfad044a7f3e3ddbac3629f261552e73f7ca584e7a030df";
	public static final String KNOWN_HASH_22 = "800bf707bc5cded4fe33b567556ccbd87fdc88c923edee0a396a4562579ef37c";
	public static final String KNOWN_HASH_23 = "faa0867a159fd93a46e4c825bbed1653feff81f6bfa990f644aa8c4f39502e16";
	public static final String KNOWN_HASH_24 = "6e5ee048cebdade95ba515047ca18acc22cc160e33887f23a7d90a1cd68e3159";
	public static final String KNOWN_HASH_25 = "b48a458aaeb8d7d0ceae7cb6e195520e29c53a1308058ab674e10d97cb5fe7a7";

	public static final String KNOWN_HASH_26 = "4d172f590800b515ea42e18cc3528457e1d519c9632799fcab2ad5221c2a1aec";
	public static final String KNOWN_HASH_27 = "7b295355465f6df91c94ad6d74638ba7ce3d52f8267059ed9025dab01bd4e18f";
	public static final String KNOWN_HASH_28 = "0050ea3682fcdcf7d0c72220a3ac11d71cd3783efeabb680a6712b31e9383832";
	public static final String KNOWN_HASH_29 = "47833b4202d4574418beac58a79823e028e85c47bd6f7c5f64b6d486f8b5c7c0";
	public static final String KNOWN_HASH_30 = "4192a2bb0d6a4bfb587abcfb7125d7bec147b1498aead5f1a1e21d5621ab10e3";

	public static final String KNOWN_HASH_31 = "fd3a8745a5b4544abd96c5c7997b52ac8d0cfcc26f5c825b4ca73c91ba866893";
	public static final String KNOWN_HASH_32 = "a4312476064ff94537638b22b0b7892210fb64395dc102dc4971980da7893d61";
	public static final String KNOWN_HASH_33 = "1107b65f2efc0ab30853355232627d2aaaa5499f9ed940ff50ae9a60257c3bd0";
	public static final String KNOWN_HASH_34 = "bb5425f6307e4f3d4c54a57821e8f35f0bc84e101bb13b6d734240388601c631";
	public static final String KNOWN_HASH_35 = "40eba208fcf42e8c8cc160b6fa37b1a4e570434fc98397ee40889abdb1246ef9";

	public static final String KNOWN_HASH_36 = "08182778f2f1f89ac60b7060b89a967715b9ff966a2b14dfe77380808868a78e";
	public static final String KNOWN_HASH_37 = "c7775ebdbe961a441723c023b913ead833508e3917d5ab58ecf8392d97585d57";
	public static final String KNOWN_HASH_38 = "511ae572cdf3e07b80cec3e1bb9b9b4f16b382ac4e4b5e964463ee647e576cc3";
	public static final String KNOWN_HASH_39 = "22e910a7ca7ae4e233e5fe26d7bc84db8ba4a5e0b15c79e808202bf6e058afbf";
	public static final String KNOWN_HASH_40 = "fcb2e48870195842c8484181982f1c30d4620ff1855d867218dd865096bb5b71";

	public static final String KNOWN_HASH_41 = "38f1fb1144ad5ab4015e5f8ca59d42d9b14c4ca964c7e7127e539cba93ff0ddf";
	public static final String KNOWN_HASH_42 = "872f317506a0efa5a70cad46a15d6dd057f392fe112801e4caa8423409ffc710";
	public static final String KNOWN_HASH_43 = "9bc13a69ad86c84ab692ba3666c8d65aa4c18c90268236e0153f52791a654905";
	public static final String KNOWN_HASH_44 = "92470799e4326f9ee216d6c55538a0a4ae6e3b7e698239c708cc8e437130d108";
	public static final String KNOWN_HASH_45 = "bb88b77062489ff6353e6aae6694f6e76800eef0e5f24f9e24ae6e6fcc6dbcca";

	public static final String KNOWN_HASH_46 = "e3b64b76feacf23beca480075db4b2358644af27642482f5150ec51614521995";
	public static final String KNOWN_HASH_47 = "28e9519099a9b1b3873bbf88aaebf3d5cccfdb56e5287670597015a2add35788";
	public static final String KNOWN_HASH_48 = "a3b9d037387cb6e57f289b3bc72d78df4f187cb048e26767590901007d799f68";
	public static final String KNOWN_HASH_49 = "7b1c4312cfb99ea7b775a7ec92b23f2c0c95b83badf660d0d758a77e8b02e812";
	public static final String KNOWN_HASH_50 = "9c4d6677c5697bb521373fcbb9f29d1f138ed69d49ca5d772ae90df3b09ba36e";

	public static final String KNOWN_HASH_51 = "da6a5dc43f785f92164d8c05a2a564bc49a231c5009eb158a10966401f5099e2";
	public static final String KNOWN_HASH_52 = "57dca694caf3ba84b732a23bdce240e943b9dd99cea7fdca9811b9070538caed";
	public static final String KNOWN_HASH_53 = "9c5bee5b9fba5bf4c987a9a393b7a33e97fb0dd4d45eb779dfc06b3ca6d453cb";
	public static final String KNOWN_HASH_54 = "dad03314eb58771b52b19f2ea28133345ec93f58c31769cb8db62444e68bda95";
	public static final String KNOWN_HASH_55 = "a07f51583efb1f2d6e73bfadcf9a3254dc59bbee603b2afbc0ca9b7ba405b9b9";

	/**
	 * This is an int compile-time constant, so like the strings it is inlined into the classes
	 * that read it.
	 */
	public static final int ITERATION_COUNT = 1000;

	/**
	 * Returns the first hash.
	 */
	public static String getDefaultHash() {
		// Callers that go through this method, rather than reading the field directly, get the
		// value at run time. They pick up a changed KNOWN_HASH_01 after only this class is
		// recompiled.
		return KNOWN_HASH_01;
	}

}
