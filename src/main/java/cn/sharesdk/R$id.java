/*
 * Maps view id names to int identifiers, each a constant variable, so it is legal as a switch case
 * label and its value is inlined into every class that reads it, which then needs recompiling
 * after a value here changes. Names keep their short prefixes such as ctv, btn, ll, lv and tv as
 * they stand.
 */
package cn.sharesdk;

public final class R$id {
	public static final int imageView = 0x7f0e05ba;
	public static final int divider = 0x7f0e02ed;
	/**
	 * llTitle, llBody, the fifteen ctv fields and llList fill 0x7f0e0636 through 0x7f0e0647
	 * without a gap, but value order (llTitle, llBody, ctvSw, ctvTc, ctvFb, ctvTw, ...) differs
	 * from declaration order, where ctvFb precedes ctvSw.
	 */
	public static final int llTitle = 0x7f0e0636;
	/**
	 * Similar names do not share values: ctvFb is 0x7f0e063a, btnFb 0x7f0e0649 and btnShareFb
	 * 0x7f0e065e, three separate ids, so a switch must list each one it handles.
	 */
	public static final int ctvFb = 0x7f0e063a;
	public static final int ctvSw = 0x7f0e0638;
	public static final int ctvTc = 0x7f0e0639;
	public static final int llBody = 0x7f0e0637;
	public static final int ctvRr = 0x7f0e063c;
	public static final int ctvQz = 0x7f0e063d;
	public static final int ctvTw = 0x7f0e063b;
	public static final int ctvDb = 0x7f0e063e;
	public static final int ctvNemb = 0x7f0e063f;
	public static final int ctvEn = 0x7f0e0640;
	public static final int ctvSoHu = 0x7f0e0641;
	public static final int ctvKaiXin = 0x7f0e0642;
	public static final int ctvYouDao = 0x7f0e0643;
	public static final int ctvFourSquare = 0x7f0e0644;
	public static final int ctvLinkedin = 0x7f0e0645;
	public static final int ctvSuishenkan = 0x7f0e0646;
	public static final int llList = 0x7f0e0647;
	/**
	 * Together with the ll, ctv and btn fields, these ids run without a gap from 0x7f0e0636 up to
	 * btnFile at 0x7f0e0687.
	 */
	public static final int tvFriendListItem = 0x7f0e0674;
	public static final int lvFriendList = 0x7f0e0673;
	public static final int tvJson = 0x7f0e067a;
	public static final int ctvStWm = 0x7f0e067b;
	public static final int btnMusic = 0x7f0e0680;
	public static final int btnVisitWc = 0x7f0e0659;
	public static final int btnGetToken = 0x7f0e0658;
	public static final int btnFlTc = 0x7f0e0657;
	public static final int btnFlSw = 0x7f0e0656;
	public static final int btnGetInfor = 0x7f0e065a;
	public static final int btnGetUserInfor = 0x7f0e065b;
	public static final int btnShareSw = 0x7f0e065c;
	public static final int btnShareTc = 0x7f0e065d;
	public static final int btnShareFb = 0x7f0e065e;
	public static final int btnShareRr = 0x7f0e0660;
	public static final int btnShareTw = 0x7f0e065f;
	public static final int btnShareQz = 0x7f0e0661;
	public static final int btnShmb = 0x7f0e064e;
	public static final int btnSw = 0x7f0e064d;
	public static final int btnFb = 0x7f0e0649;
	public static final int btnKx = 0x7f0e064a;
	public static final int btnNemb = 0x7f0e064b;
	public static final int btnRr = 0x7f0e064c;
	public static final int btnTc = 0x7f0e0650;
	public static final int btnTw = 0x7f0e0651;
	public static final int btnYd = 0x7f0e0652;
	public static final int btnDb = 0x7f0e0648;
	public static final int btnEn = 0x7f0e066c;
	public static final int btnFourSquare = 0x7f0e0670;
	public static final int btnLinkedIn = 0x7f0e0671;
	public static final int btnYoudao = 0x7f0e066f;
	public static final int btnSohuSuiShenKan = 0x7f0e0672;
	public static final int btnSohu = 0x7f0e066d;
	public static final int btnKaixin = 0x7f0e066e;
	public static final int btnNoUsed = 0x7f0e066b;
	public static final int btnSh = 0x7f0e0675;
	public static final int btnKxin = 0x7f0e0676;
	public static final int btnYdao = 0x7f0e0677;
	public static final int btnSuiShenKan = 0x7f0e0679;
	public static final int btnFsquare = 0x7f0e0678;
	public static final int btnShareAllGui = 0x7f0e0654;
	public static final int btnShareAll = 0x7f0e0655;
	public static final int btnShSSK = 0x7f0e0653;
	public static final int btnUpdate = 0x7f0e067c;
	public static final int btnUpload = 0x7f0e067d;
	public static final int btnWebpage = 0x7f0e0682;
	public static final int btnUploadUrl = 0x7f0e067f;
	public static final int btnWebpageUrl = 0x7f0e0684;
	public static final int btnApp = 0x7f0e0685;
	public static final int btnAppExt = 0x7f0e0686;
	public static final int btnFile = 0x7f0e0687;
	public static final int btnVideo = 0x7f0e0681;
	public static final int btnWebpageBm = 0x7f0e0683;
	public static final int btnUploadBm = 0x7f0e067e;
	/**
	 * The nineteen ids from actionbarLayout at 0x7f0e0796 to checkedImageView at 0x7f0e07a8 fill
	 * that range without a gap, though they are declared in a different order.
	 */
	public static final int backImageView = 0x7f0e07a3;
	public static final int closeImageView = 0x7f0e079a;
	public static final int actionbarLayout = 0x7f0e0796;
	public static final int mainRelLayout = 0x7f0e0797;
	public static final int titleLayout = 0x7f0e0798;
	public static final int titleEditText = 0x7f0e0799;
	public static final int atLayout = 0x7f0e079c;
	public static final int textEditText = 0x7f0e079b;
	public static final int atDescTextView = 0x7f0e07a1;
	public static final int atTextView = 0x7f0e07a0;
	public static final int imagesLinearLayout = 0x7f0e079f;
	public static final int hScrollView = 0x7f0e079e;
	public static final int textCounterTextView = 0x7f0e079d;
	public static final int imageRemoveBtn = 0x7f0e07a2;
	public static final int okImageView = 0x7f0e07a4;
	public static final int logoImageView = 0x7f0e07a6;
	public static final int checkedImageView = 0x7f0e07a8;
	public static final int nameTextView = 0x7f0e07a7;
	public static final int gridView = 0x7f0e07a5;
	/**
	 * btnQz is declared after the view ids above, yet its value 0x7f0e064f sits between btnShmb
	 * (0x7f0e064e) and btnTc (0x7f0e0650); likewise btnShareDb through btnShareSohuSuiShenKan take
	 * 0x7f0e0662 to 0x7f0e066a, right after btnShareQz.
	 */
	public static final int btnQz = 0x7f0e064f;
	public static final int btnShareDb = 0x7f0e0662;
	public static final int btnShareEn = 0x7f0e0663;
	public static final int btnShareNemb = 0x7f0e0664;
	public static final int btnShareSh = 0x7f0e0665;
	public static final int btnShareKaiXin = 0x7f0e0666;
	public static final int btnShareYouDao = 0x7f0e0667;
	public static final int btnShareLinkedIn = 0x7f0e0668;
	public static final int btnShareFourSquare = 0x7f0e0669;
	public static final int btnShareSohuSuiShenKan = 0x7f0e066a;
}
