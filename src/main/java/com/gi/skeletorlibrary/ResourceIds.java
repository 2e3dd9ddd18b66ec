/*
 * Holds integer resource identifiers in four nested holder classes. The action bar controller
 * hands LayoutIds.actionBarCustomView to the support action bar as its custom view and looks views
 * up inside it with ViewIds constants. DrawableIds and MiscIds are not read by the controller.
 * Every field is a public static int that is not final, so any code can reassign it, and a reader
 * gets whatever value is current when it reads. No method is declared; the numbers are only passed
 * to, or compared by, the Android resource and view APIs.
 */
package com.gi.skeletorlibrary;

public final class ResourceIds {

	/**
	 * Values rise from layoutA to layoutHUpper. They go up by one through layoutW (2130903040 to
	 * 2130903062), then with gaps such as 2130903062 to 2130903065, so a new entry cannot be
	 * assumed to be the previous value plus one.
	 */
	public static final class LayoutIds {

		public static int layoutA = 2130903040;
		public static int layoutB = 2130903041;
		public static int layoutC = 2130903042;
		public static int layoutD = 2130903043;
		public static int layoutE = 2130903044;
		public static int layoutF = 2130903045;
		public static int layoutG = 2130903046;
		public static int layoutH = 2130903047;
		public static int layoutI = 2130903048;
		public static int layoutJ = 2130903049;
		public static int layoutK = 2130903050;
		public static int layoutL = 2130903051;
		public static int layoutM = 2130903052;
		public static int layoutN = 2130903053;
		public static int layoutO = 2130903054;
		public static int layoutP = 2130903055;
		public static int layoutQ = 2130903056;
		public static int layoutR = 2130903057;
		public static int layoutS = 2130903058;
		public static int layoutT = 2130903059;
		public static int layoutU = 2130903060;
		/**
		 * ActionBarController.INSTANCE reads this once, when it is created, into its
		 * customViewLayoutId field, so reassigning the field later does not change what install
		 * inflates. The layout it names must contain every view the controller looks up by a
		 * ViewIds constant.
		 */
		public static int actionBarCustomView = 2130903061;
		public static int layoutW = 2130903062;
		public static int layoutX = 2130903065;
		public static int layoutY = 2130903070;
		public static int layoutZ = 2130903080;
		public static int layoutAUpper = 2130903081;
		public static int layoutBUpper = 2130903091;
		public static int layoutCUpper = 2130903095;
		public static int layoutDUpper = 2130903096;
		public static int layoutEUpper = 2130903114;
		public static int layoutFUpper = 2130903115;
		public static int layoutGUpper = 2130903116;
		public static int layoutHUpper = 2130903118;
	}

	/**
	 * Declaration order does not follow numeric order; for example viewA 2131296300 comes before
	 * viewB 2131296299. findViewById matches ids only by equality, so nothing may rely on the two
	 * orders agreeing.
	 */
	public static final class ViewIds {
		public static int viewA = 2131296300;
		public static int viewB = 2131296299;
		public static int viewC = 2131296285;
		public static int viewD = 2131296284;
		public static int viewE = 2131296301;
		public static int viewF = 2131296277;
		public static int viewG = 2131296278;
		public static int viewH = 2131296305;
		public static int viewI = 2131296304;
		public static int viewJ = 2131296288;
		public static int viewK = 2131296289;
		public static int viewL = 2131296296;
		public static int viewM = 2131296302;
		public static int viewNId = 2131296292;
		public static int viewOId = 2131296290;
		public static int viewP = 2131296275;
		public static int viewQ = 2131296294;
		public static int viewR = 2131296291;
		public static int viewS = 2131296286;
		public static int viewT = 2131296293;
		public static int viewU = 2131296279;
		public static int viewV = 2131296280;
		public static int viewW = 2131296297;
		public static int viewX = 2131296308;
		public static int viewY = 2131296307;
		public static int viewZ = 2131296309;
		public static int viewAUpper = 2131296314;
		public static int viewBUpper = 2131296310;
		public static int viewCUpper = 2131296316;
		public static int viewDUpper = 2131296311;
		public static int viewEUpper = 2131296312;
		public static int viewFUpper = 2131296313;
		public static int viewGUpper = 2131296317;
		public static int viewHUpper = 2131296298;
		public static int viewIUpper = 2131296303;
		public static int viewJUpper = 2131296315;
		public static int viewKUpper = 2131296287;
		public static int viewLUpper = 2131296295;
		public static int viewMUpper = 2131296276;
		/**
		 * The controller casts the match to LinearLayout, shows it in showText and hides it in
		 * bindIcons. secondaryIconViewId is searched only beneath this view.
		 */
		public static int secondaryContainerId = 2131296322;
		/**
		 * Looked up only inside the secondary container and cast to ImageView; if there is no
		 * match, the secondary icon is skipped.
		 */
		public static int secondaryIconViewId = 2131296323;
		/**
		 * Cast to TextView in showText, and also to TextViewTypeface when a subtitle font path is
		 * set. For that branch, the view with this id must be a TextViewTypeface, or a
		 * ClassCastException is thrown.
		 */
		public static int subtitleViewId = 2131296324;
		public static int viewQUpper = 2131296329;
		/**
		 * clearContent and reset empty this LinearLayout with removeAllViews. It must exist in the
		 * custom layout, because the looked-up result is used without a null check.
		 */
		public static int toolbarContainerId = 2131296325;
		/**
		 * Fetched as a ViewGroup, so any layout type works; applyBackgroundColor paints it with
		 * the configured color resource.
		 */
		public static int backgroundContainerId = 2131296318;
		/**
		 * bindIcons shows this container and gives it the click listener; showText hides it.
		 * iconViewId is searched only beneath it.
		 */
		public static int primaryContainerId = 2131296320;
		/**
		 * Looked up only under the primary container and cast to ImageView; bindIcons skips it
		 * when it is absent or when no icon resource is set.
		 */
		public static int iconViewId = 2131296321;
		public static int viewVUpper = 2131296319;
		/**
		 * Cast to ImageView; showLogo sets logoResId on it.
		 */
		public static int logoViewId = 2131296328;
		/**
		 * Fetched as a plain View with no cast, so any view type works; showLogo makes it visible.
		 */
		public static int spacerViewId = 2131296327;
		/**
		 * Cast to TextView; showLogo hides it.
		 */
		public static int titleViewId = 2131296326;
		public static int viewZUpper = 2131296261;
		public static int viewAa = 2131296331;
		public static int viewAb = 2131296274;
		public static int viewAc = 2131296306;
		public static int viewAd = 2131296282;
		public static int viewAe = 2131296385;
		public static int viewAf = 2131296271;
		public static int viewAg = 2131296258;
		public static int viewAh = 2131296267;
		public static int viewAi = 2131296281;
		public static int viewAj = 2131296439;
		public static int viewAk = 2131296262;
		public static int viewAl = 2131296266;
		public static int viewAm = 2131296448;
		public static int viewAn = 2131296257;
		public static int viewAo = 2131296283;
		public static int viewAp = 2131296273;
		public static int viewAq = 2131296270;
		public static int viewAr = 2131296272;
		public static int viewAs = 2131296552;
		public static int viewAt = 2131296268;
		public static int viewAu = 2131296260;
		public static int viewAv = 2131296263;
		public static int viewAw = 2131296264;
		public static int viewAx = 2131296269;
		public static int viewAy = 2131296265;
	}

	/**
	 * Values run up by one from drawableA 2130837504 to drawableBi 2130837616. They then jump, for
	 * example to 2130837725 for drawableBj, before the last seven run up by one again from
	 * 2130837772 to 2130837778.
	 */
	public static final class DrawableIds {
		public static int drawableA = 2130837504;
		public static int drawableB = 2130837505;
		public static int drawableC = 2130837506;
		public static int drawableD = 2130837507;
		public static int drawableE = 2130837508;
		public static int drawableF = 2130837509;
		public static int drawableG = 2130837510;
		public static int drawableH = 2130837511;
		public static int drawableI = 2130837512;
		public static int drawableJ = 2130837513;
		public static int drawableK = 2130837514;
		public static int drawableL = 2130837515;
		public static int drawableM = 2130837516;
		public static int drawableN = 2130837517;
		public static int drawableO = 2130837518;
		public static int drawableP = 2130837519;
		public static int drawableQ = 2130837520;
		public static int drawableR = 2130837521;
		public static int drawableS = 2130837522;
		public static int drawableT = 2130837523;
		public static int drawableU = 2130837524;
		public static int drawableV = 2130837525;
		public static int drawableW = 2130837526;
		public static int drawableX = 2130837527;
		public static int drawableY = 2130837528;
		public static int drawableZ = 2130837529;
		public static int drawableAUpper = 2130837530;
		public static int drawableBUpper = 2130837531;
		public static int drawableCUpper = 2130837532;
		public static int drawableDUpper = 2130837533;
		public static int drawableEUpper = 2130837534;
		public static int drawableFUpper = 2130837535;
		public static int drawableGUpper = 2130837536;
		public static int drawableHUpper = 2130837537;
		public static int drawableIUpper = 2130837538;
		public static int drawableJUpper = 2130837539;
		public static int drawableKUpper = 2130837540;
		public static int drawableLUpper = 2130837541;
		public static int drawableMUpper = 2130837542;
		public static int drawableNUpper = 2130837543;
		public static int drawableOUpper = 2130837544;
		public static int drawablePUpper = 2130837545;
		public static int drawableQUpper = 2130837546;
		public static int drawableRUpper = 2130837547;
		public static int drawableSUpper = 2130837548;
		public static int drawableTUpper = 2130837549;
		public static int drawableUUpper = 2130837550;
		public static int drawableVUpper = 2130837551;
		public static int drawableWUpper = 2130837552;
		public static int drawableXUpper = 2130837553;
		public static int drawableYUpper = 2130837554;
		public static int drawableZUpper = 2130837555;
		public static int drawableAa = 2130837556;
		public static int drawableAb = 2130837557;
		public static int drawableAc = 2130837558;
		public static int drawableAd = 2130837559;
		public static int drawableAe = 2130837560;
		public static int drawableAf = 2130837561;
		public static int drawableAg = 2130837562;
		public static int drawableAh = 2130837563;
		public static int drawableAi = 2130837564;
		public static int drawableAj = 2130837565;
		public static int drawableAk = 2130837566;
		public static int drawableAl = 2130837567;
		public static int drawableAm = 2130837568;
		public static int drawableAn = 2130837569;
		public static int drawableAo = 2130837570;
		public static int drawableAp = 2130837571;
		public static int drawableAq = 2130837572;
		public static int drawableAr = 2130837573;
		public static int drawableAs = 2130837574;
		public static int drawableAt = 2130837575;
		public static int drawableAu = 2130837576;
		public static int drawableAv = 2130837577;
		public static int drawableAw = 2130837578;
		public static int drawableAx = 2130837579;
		public static int drawableAy = 2130837580;
		public static int drawableAz = 2130837581;
		public static int drawableAA = 2130837582;
		public static int drawableAB = 2130837583;
		public static int drawableAC = 2130837584;
		public static int drawableAD = 2130837585;
		public static int drawableAE = 2130837586;
		public static int drawableAF = 2130837587;
		public static int drawableAG = 2130837588;
		public static int drawableAH = 2130837589;
		public static int drawableAI = 2130837590;
		public static int drawableAJ = 2130837591;
		public static int drawableAK = 2130837592;
		public static int drawableAL = 2130837593;
		public static int drawableAM = 2130837594;
		public static int drawableAN = 2130837595;
		public static int drawableAO = 2130837596;
		public static int drawableAP = 2130837597;
		public static int drawableAQ = 2130837598;
		public static int drawableAR = 2130837599;
		public static int drawableAS = 2130837600;
		public static int drawableAT = 2130837601;
		public static int drawableAU = 2130837602;
		public static int drawableAV = 2130837603;
		public static int drawableAW = 2130837604;
		public static int drawableAX = 2130837605;
		public static int drawableAY = 2130837606;
		public static int drawableAZ = 2130837607;
		public static int drawableBa = 2130837608;
		public static int drawableBb = 2130837609;
		public static int drawableBc = 2130837610;
		public static int drawableBd = 2130837611;
		public static int drawableBe = 2130837612;
		public static int drawableBf = 2130837613;
		public static int drawableBg = 2130837614;
		public static int drawableBh = 2130837615;
		public static int drawableBi = 2130837616;
		public static int drawableBj = 2130837725;
		public static int drawableBk = 2130837731;
		public static int drawableBl = 2130837760;
		public static int drawableBm = 2130837772;
		public static int drawableBn = 2130837773;
		public static int drawableBo = 2130837774;
		public static int drawableBp = 2130837775;
		public static int drawableBq = 2130837776;
		public static int drawableBr = 2130837777;
		public static int drawableBs = 2130837778;
	}

	/**
	 * Declaration order does not follow numeric order. Checked one by one, the 46 fields use each
	 * value from 2131558400 (miscV) to 2131558445 (miscIUpper) exactly once.
	 */
	public static final class MiscIds {
		public static int miscA = 2131558414;
		public static int miscB = 2131558415;
		public static int miscC = 2131558419;
		public static int miscD = 2131558417;
		public static int miscE = 2131558418;
		public static int miscF = 2131558416;
		public static int miscG = 2131558420;
		public static int miscH = 2131558413;
		public static int miscI = 2131558426;
		public static int miscJ = 2131558427;
		public static int miscK = 2131558423;
		public static int miscL = 2131558421;
		public static int miscM = 2131558422;
		public static int miscN = 2131558425;
		public static int miscO = 2131558424;
		public static int miscP = 2131558432;
		public static int miscQ = 2131558429;
		public static int miscR = 2131558430;
		public static int miscS = 2131558431;
		public static int miscT = 2131558433;
		public static int miscU = 2131558428;
		public static int miscV = 2131558400;
		public static int miscW = 2131558401;
		public static int miscX = 2131558403;
		public static int miscY = 2131558402;
		public static int miscZ = 2131558404;
		public static int miscAUpper = 2131558405;
		public static int miscBUpper = 2131558407;
		public static int miscCUpper = 2131558408;
		public static int miscDUpper = 2131558406;
		public static int miscEUpper = 2131558409;
		public static int miscFUpper = 2131558410;
		public static int miscGUpper = 2131558411;
		public static int miscHUpper = 2131558412;
		public static int miscIUpper = 2131558445;
		public static int miscJUpper = 2131558442;
		public static int miscKUpper = 2131558441;
		public static int miscLUpper = 2131558440;
		public static int miscMUpper = 2131558437;
		public static int miscNUpper = 2131558436;
		public static int miscOUpper = 2131558435;
		public static int miscPUpper = 2131558434;
		public static int miscQUpper = 2131558439;
		public static int miscRUpper = 2131558438;
		public static int miscSUpper = 2131558443;
		public static int miscTUpper = 2131558444;
	}
}
