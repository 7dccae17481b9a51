/*
 * Holds process-wide state as mutable static fields that every screen reads and writes: the loaded
 * data, the full-version flag and the billing helper. It also holds two tables that map grid cells
 * to layout view ids. None of these fields are reset by anything here, so the test helper clears
 * them by hand before each simulated start.
 */
package com.dorralio.keychain.util;

import com.android.vending.billing.IabHelper;
import com.dorralio.keychain.R;
import com.dorralio.keychain.models.DataContainer;

public class Globals {
	/**
	 * Stays null until data is loaded. The tests add cards to its lists directly and then save
	 * them.
	 */
	public static DataContainer DATACONTAINER;
	/**
	 * Only GooglePlay.queryInventory here sets this to true, and only after the store reports
	 * ownership. The tests show that a true value removes the ad view and the buy button.
	 */
	public static boolean HASFULLPRODUCT = false;
	public static final int REQUEST_CODE = 1;
	/**
	 * Created by queryInventory, or on demand by buyFullVersion when it is still null.
	 */
	public static IabHelper mHelper;

	/**
	 * Five rows of eight view ids, indexed [row][column], matching the 5-by-8 pin code grid. For
	 * example, [4][7] is the bottom-right square, which shows pinCode[4][7].
	 */
	public static final int[][] PINCODESQUAREIDS = {
			{ R.id.pincode_square_00, R.id.pincode_square_01, R.id.pincode_square_02, R.id.pincode_square_03, R.id.pincode_square_04, R.id.pincode_square_05, R.id.pincode_square_06, R.id.pincode_square_07 },
			{ R.id.pincode_square_10, R.id.pincode_square_11, R.id.pincode_square_12, R.id.pincode_square_13, R.id.pincode_square_14, R.id.pincode_square_15, R.id.pincode_square_16, R.id.pincode_square_17 },
			{ R.id.pincode_square_20, R.id.pincode_square_21, R.id.pincode_square_22, R.id.pincode_square_23, R.id.pincode_square_24, R.id.pincode_square_25, R.id.pincode_square_26, R.id.pincode_square_27 },
			{ R.id.pincode_square_30, R.id.pincode_square_31, R.id.pincode_square_32, R.id.pincode_square_33, R.id.pincode_square_34, R.id.pincode_square_35, R.id.pincode_square_36, R.id.pincode_square_37 },
			{ R.id.pincode_square_40, R.id.pincode_square_41, R.id.pincode_square_42, R.id.pincode_square_43, R.id.pincode_square_44, R.id.pincode_square_45, R.id.pincode_square_46, R.id.pincode_square_47 }
	};

	/**
	 * Ten rows of eight view ids, matching the 10-by-8 character grid of Password. The view at
	 * [i][j] shows password[i][j], so [9][0] is the first square of the last row.
	 */
	public static final int[][] PASSWORDSQUAREIDS = {
			{ R.id.password_square_00, R.id.password_square_01, R.id.password_square_02, R.id.password_square_03, R.id.password_square_04, R.id.password_square_05, R.id.password_square_06, R.id.password_square_07 },
			{ R.id.password_square_10, R.id.password_square_11, R.id.password_square_12, R.id.password_square_13, R.id.password_square_14, R.id.password_square_15, R.id.password_square_16, R.id.password_square_17 },
			{ R.id.password_square_20, R.id.password_square_21, R.id.password_square_22, R.id.password_square_23, R.id.password_square_24, R.id.password_square_25, R.id.password_square_26, R.id.password_square_27 },
			{ R.id.password_square_30, R.id.password_square_31, R.id.password_square_32, R.id.password_square_33, R.id.password_square_34, R.id.password_square_35, R.id.password_square_36, R.id.password_square_37 },
			{ R.id.password_square_40, R.id.password_square_41, R.id.password_square_42, R.id.password_square_43, R.id.password_square_44, R.id.password_square_45, R.id.password_square_46, R.id.password_square_47 },
			{ R.id.password_square_50, R.id.password_square_51, R.id.password_square_52, R.id.password_square_53, R.id.password_square_54, R.id.password_square_55, R.id.password_square_56, R.id.password_square_57 },
			{ R.id.password_square_60, R.id.password_square_61, R.id.password_square_62, R.id.password_square_63, R.id.password_square_64, R.id.password_square_65, R.id.password_square_66, R.id.password_square_67 },
			{ R.id.password_square_70, R.id.password_square_71, R.id.password_square_72, R.id.password_square_73, R.id.password_square_74, R.id.password_square_75, R.id.password_square_76, R.id.password_square_77 },
			{ R.id.password_square_80, R.id.password_square_81, R.id.password_square_82, R.id.password_square_83, R.id.password_square_84, R.id.password_square_85, R.id.password_square_86, R.id.password_square_87 },
			{ R.id.password_square_90, R.id.password_square_91, R.id.password_square_92, R.id.password_square_93, R.id.password_square_94, R.id.password_square_95, R.id.password_square_96, R.id.password_square_97 }
	};
}
