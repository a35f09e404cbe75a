/*
 * Holds two parallel, position-matched tables for emoji: the text codes that stand for each emoji
 * and the drawable resource ids that render them. A code's index in emojiCodes is the index of its
 * image in emojiDrawableIds, so a lookup finds a code's position in the first array and reads the
 * same position in the second. Each code is hex text in square brackets, and the drawable for it
 * is named emoji_ followed by that same hex text. Both arrays must have the same length and order.
 */
package com.mirilia.utils;

import com.mirilia.R;

/**
 * 表情资源id 
 */
public class EmojiResources {
	
	/**
	 * Order is significant: index 0 is "[1f600]", paired with R.drawable.emoji_1f600, and "[263a]"
	 * follows "[1f637]" here just as emoji_263a follows emoji_1f637 in the drawable array. To add
	 * an emoji, append its bracketed code here and its drawable at the same position in
	 * emojiDrawableIds. Inserting into only one array shifts every later pairing, so each
	 * following code would show the wrong image. Codes are matched as whole strings, brackets
	 * included, so the text must match exactly, including lowercase hex.
	 */
	public static String[] emojiCodes = new String[]{"[1f600]","[1f601]","[1f602]","[1f603]","[1f604]","[1f605]","[1f606]","[1f607]",
		"[1f608]","[1f609]","[1f60a]","[1f60b]","[1f60c]","[1f60d]","[1f60e]","[1f60f]","[1f610]","[1f611]","[1f612]","[1f613]","[1f614]",
		"[1f615]","[1f616]","[1f617]","[1f618]","[1f619]","[1f61a]","[1f61b]","[1f61c]","[1f61d]","[1f61e]","[1f61f]","[1f620]","[1f621]",
		"[1f622]","[1f623]","[1f624]","[1f625]","[1f626]","[1f627]","[1f628]","[1f629]","[1f62a]","[1f62b]","[1f62c]","[1f62d]","[1f62e]",
		"[1f62f]","[1f630]","[1f631]","[1f632]","[1f633]","[1f634]","[1f635]","[1f636]","[1f637]","[263a]","[1f47f]","[1f466]","[1f467]",
		"[1f385]","[1f48f]","[1f440]","[1f446]","[1f447]","[1f448]","[1f449]","[1f44a]","[1f44b]","[1f44c]","[1f44d]","[1f44e]","[1f44f]",
		"[1f450]","[1f485]","[1f4aa]","[261d]","[270c]","[1f445]","[1f48b]","[1f494]","[1f496]","[1f497]","[1f498]","[1f499]","[1f49a]",
		"[1f49b]","[1f49c]","[1f49e]","[1f453]","[1f459]","[1f45b]","[1f460]","[1f47b]","[1f47e]","[1f484]","[1f48d]","[1f4a2]","[1f4a3]",
		"[1f4a4]","[1f4a5]","[1f4a6]","[1f4a8]","[1f4a9]","[1f428]","[1f42f]","[1f430]","[1f436]","[1f437]","[1f340]","[1f341]","[1f349]",
		"[1f34c]","[1f34d]","[1f354]","[1f355]","[1f356]","[1f35d]","[1f35e]","[1f35f]","[1f366]","[1f368]","[1f369]","[1f36a]","[1f36b]",
		"[1f36d]","[1f36e]","[1f36f]","[1f370]","[1f373]","[1f374]","[1f377]","[1f37b]","[1f382]","[1f490]","[2615]","[1f3a0]","[1f3e9]",
		"[1f5fd]","[1f6ad]","[26a0]","[26ea]","[1f3a7]","[1f3af]","[1f3b1]","[1f3b3]","[1f3b8]","[1f3be]","[1f3c0]","[1f3c8]","[1f3c7]",
		"[1f4b5]","[1f4b6]","[1f4b7]","[1f4b4]","[1f4e2]","[1f6be]","[1f48a]","[1f198]","[1f383]","[1f389]","[1f393]"};
	
	/**
	 * Entry i renders emojiCodes[i]; each name after emoji_ repeats the hex inside that code's
	 * brackets, which gives a quick way to check that the two arrays still line up after an edit.
	 * The values are compile-time resource ids, so a drawable removed from resources makes this
	 * class fail to compile rather than fail at runtime. Reordering entries here without the same
	 * reordering in emojiCodes silently swaps images.
	 */
	public static int[] emojiDrawableIds = {
		R.drawable.emoji_1f600,R.drawable.emoji_1f601,R.drawable.emoji_1f602,R.drawable.emoji_1f603,R.drawable.emoji_1f604,
		R.drawable.emoji_1f605,R.drawable.emoji_1f606,R.drawable.emoji_1f607,R.drawable.emoji_1f608,R.drawable.emoji_1f609,
		R.drawable.emoji_1f60a,R.drawable.emoji_1f60b,R.drawable.emoji_1f60c,R.drawable.emoji_1f60d,R.drawable.emoji_1f60e,
		R.drawable.emoji_1f60f,R.drawable.emoji_1f610,R.drawable.emoji_1f611,R.drawable.emoji_1f612,R.drawable.emoji_1f613,
		R.drawable.emoji_1f614,R.drawable.emoji_1f615,R.drawable.emoji_1f616,R.drawable.emoji_1f617,R.drawable.emoji_1f618,
		R.drawable.emoji_1f619,R.drawable.emoji_1f61a,R.drawable.emoji_1f61b,R.drawable.emoji_1f61c,R.drawable.emoji_1f61d,
		R.drawable.emoji_1f61e,R.drawable.emoji_1f61f,R.drawable.emoji_1f620,R.drawable.emoji_1f621,R.drawable.emoji_1f622,
		R.drawable.emoji_1f623,R.drawable.emoji_1f624,R.drawable.emoji_1f625,R.drawable.emoji_1f626,R.drawable.emoji_1f627,
		R.drawable.emoji_1f628,R.drawable.emoji_1f629,R.drawable.emoji_1f62a,R.drawable.emoji_1f62b,R.drawable.emoji_1f62c,
		R.drawable.emoji_1f62d,R.drawable.emoji_1f62e,R.drawable.emoji_1f62f,R.drawable.emoji_1f630,R.drawable.emoji_1f631,
		R.drawable.emoji_1f632,R.drawable.emoji_1f633,R.drawable.emoji_1f634,R.drawable.emoji_1f635,R.drawable.emoji_1f636,
		R.drawable.emoji_1f637,R.drawable.emoji_263a,R.drawable.emoji_1f47f,R.drawable.emoji_1f466,R.drawable.emoji_1f467,
		R.drawable.emoji_1f385,R.drawable.emoji_1f48f,R.drawable.emoji_1f440,R.drawable.emoji_1f446,R.drawable.emoji_1f447,
		R.drawable.emoji_1f448,R.drawable.emoji_1f449,R.drawable.emoji_1f44a,R.drawable.emoji_1f44b,R.drawable.emoji_1f44c,
		R.drawable.emoji_1f44d,R.drawable.emoji_1f44e,R.drawable.emoji_1f44f,R.drawable.emoji_1f450,R.drawable.emoji_1f485,
		R.drawable.emoji_1f4aa,R.drawable.emoji_261d,R.drawable.emoji_270c,R.drawable.emoji_1f445,R.drawable.emoji_1f48b,
		R.drawable.emoji_1f494,R.drawable.emoji_1f496,R.drawable.emoji_1f497,R.drawable.emoji_1f498,R.drawable.emoji_1f499,
		R.drawable.emoji_1f49a,R.drawable.emoji_1f49b,R.drawable.emoji_1f49c,R.drawable.emoji_1f49e,R.drawable.emoji_1f453,
		R.drawable.emoji_1f459,R.drawable.emoji_1f45b,R.drawable.emoji_1f460,R.drawable.emoji_1f47b,R.drawable.emoji_1f47e,
		R.drawable.emoji_1f484,R.drawable.emoji_1f48d,R.drawable.emoji_1f4a2,R.drawable.emoji_1f4a3,R.drawable.emoji_1f4a4,
		R.drawable.emoji_1f4a5,R.drawable.emoji_1f4a6,R.drawable.emoji_1f4a8,R.drawable.emoji_1f4a9,R.drawable.emoji_1f428,
		R.drawable.emoji_1f42f,R.drawable.emoji_1f430,R.drawable.emoji_1f436,R.drawable.emoji_1f437,R.drawable.emoji_1f340,
		R.drawable.emoji_1f341,R.drawable.emoji_1f349,R.drawable.emoji_1f34c,R.drawable.emoji_1f34d,R.drawable.emoji_1f354,
		R.drawable.emoji_1f355,R.drawable.emoji_1f356,R.drawable.emoji_1f35d,R.drawable.emoji_1f35e,R.drawable.emoji_1f35f,
		R.drawable.emoji_1f366,R.drawable.emoji_1f368,R.drawable.emoji_1f369,R.drawable.emoji_1f36a,R.drawable.emoji_1f36b,
		R.drawable.emoji_1f36d,R.drawable.emoji_1f36e,R.drawable.emoji_1f36f,R.drawable.emoji_1f370,R.drawable.emoji_1f373,
		R.drawable.emoji_1f374,R.drawable.emoji_1f377,R.drawable.emoji_1f37b,R.drawable.emoji_1f382,R.drawable.emoji_1f490,
		R.drawable.emoji_2615,R.drawable.emoji_1f3a0,R.drawable.emoji_1f3e9,R.drawable.emoji_1f5fd,R.drawable.emoji_1f6ad,
		R.drawable.emoji_26a0,R.drawable.emoji_26ea,R.drawable.emoji_1f3a7,R.drawable.emoji_1f3af,R.drawable.emoji_1f3b1,
		R.drawable.emoji_1f3b3,R.drawable.emoji_1f3b8,R.drawable.emoji_1f3be,R.drawable.emoji_1f3c0,R.drawable.emoji_1f3c8,
		R.drawable.emoji_1f3c7,R.drawable.emoji_1f4b5,R.drawable.emoji_1f4b6,R.drawable.emoji_1f4b7,R.drawable.emoji_1f4b4,
		R.drawable.emoji_1f4e2,R.drawable.emoji_1f6be,R.drawable.emoji_1f48a,R.drawable.emoji_1f198,R.drawable.emoji_1f383,
		R.drawable.emoji_1f389,R.drawable.emoji_1f393
	};
}
