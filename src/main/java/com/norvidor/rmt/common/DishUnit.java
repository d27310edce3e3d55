/*
 * Builds pulse-coded command strings for remote buttons, one entry per button number. init fills
 * the HEX_ pulse-pair strings from Other.tenTo16 and must run before getSendCond, because every
 * frame starts from HEX_LED_CODE. parseCode turns a 16-character bit pattern into a frame: a lead
 * pair followed by one HEX_ONE or HEX_ZERO pair per bit. It repeats that frame a set number of
 * times and ends with HEX_END_CODE. getSendCond chooses the pattern and repeat count for a button,
 * then prefixes HZ and the body's length.
 */
package com.norvidor.rmt.common;

import com.norvidor.rmt.udp.Other;

public class DishUnit {
	private static final double UNIT_US = 30.5;
	private static final int LEAD_CODE_UP_LEVEL = 440;
	private static final int LEAD_CODE_LOW_LEVEL = 6085;
	private static final int ONE_UP_LEVEL = 453;
	private static final int ONE_LOW_LEVEL = 1600;
	private static final int ZERO_UP_LEVEL = 382;
	private static final int ZERO_LOW_LEVEL = 2800;
	private static final int END_CODE_UP_LEVEL = 454;
	private static final int END_CODE_LOW_LEVEL = 99880;
	/**
	 * Placed at the start of every command string, ahead of the length field.
	 */
	private static String HZ = "3800";
	/**
	 * Each pattern has 16 characters, which parseCode reads left to right. CODE_main_menu and
	 * CODE_input_source hold the same bits.
	 */
	private static final String CODE_SAT_ONE = "1010010000001000";
	private static final String CODE_SAT_TWO = "0000010000000000";
	private static final String CODE_zreo = "0100010000000000";
	private static final String CODE_one = "0001000000000000";
	private static final String CODE_two = "0001010000000000";
	private static final String CODE_three = "0001100000000000";
	private static final String CODE_four = "0010000000000000";
	private static final String CODE_five = "0010010000000000";
	private static final String CODE_six = "0010100000000000";
	private static final String CODE_seven = "0011000000000000";
	private static final String CODE_eight = "0011010000000000";
	private static final String CODE_nine = "0011100000000000";
	private static final String CODE_left = "0111000000000000";
	private static final String CODE_right = "0110000000000000";
	private static final String CODE_ok = "0100000000000000";
	private static final String CODE_green = "1101010000000000";
	private static final String CODE_item_add = "0110100000000000";
	private static final String CODE_voice_add = "0110010000000001";
	private static final String CODE_voice_reduce = "0111010000000001";
	private static final String CODE_item_reduce = "0111100000000000";
	private static final String CODE_cancel = "0100100000000000";
	private static final String CODE_suspended = "1000000000000000";
	private static final String CODE_information = "0000000000000000";
	private static final String CODE_main_menu = "0010110000000000";
	private static final String CODE_show_the_search = "1011010000000000";
	private static final String CODE_yellow = "1000100000000000";
	private static final String CODE_blue = "1000110000000000";
	private static final String CODE_quick_turn = "1100100000010000";
	private static final String CODE_close = "0000100000000000";
	private static final String CODE_input_source = "0010110000000000";
	private static final String CODE_red = "0100110000000000";
	private static final String CODE_sprite_location = "1110110000010000";
	private static final String CODE_instant_watch = "0101100000000000";
	private static final String CODE_bilingual = "1101000000010000";
	private static final String CODE_lash_picture = "1110100000010000";
	private static final String CODE_swap = "1111010000010000";
	private static final String CODE_pound = "1001100000000000";
	private static final String CODE_five_star = "1001010000000000";
	private static final String CODE_stop = "1000010000000000";
	private static final String CODE_mute = "0101010000000001";
	private static final String CODE_play = "0000110000010000";
	private static final String CODE_schedules = "0101000000000000";
	private static final String CODE_video = "0111110000000000";
	private static final String CODE_dvr = "1110010000010000";
	private static final String CODE_return = "0110110000000000";

	private static final String CODE_reverse = "1100010000010000";

	private static final String CODE_page_down = "0001110000010000";
	private static final String CODE_page_up = "0011110000010000";

	private static final String CODE_jump_back = "1101100000010000";
	private static final String CODE_jump_forward = "1101110000010000";


	/**
	 * These four are null until init runs.
	 */
	private static String HEX_ZERO;
	private static String HEX_ONE;
	private static String HEX_LED_CODE;
	private static String HEX_END_CODE;

	// Pulse lengths in units of UNIT_US, high level first, then low level
	public static void init() {
		// 14 × 30.5 = 427 and 200 × 30.5 = 6100, which are close to LEAD_CODE_UP_LEVEL (440) and
		// LEAD_CODE_LOW_LEVEL (6085). The other counts line up the same way: 3275 × 30.5 =
		// 99887.5, against END_CODE_LOW_LEVEL (99880).
		HEX_LED_CODE = Other.tenTo16(14) + Other.tenTo16(200);
		HEX_ONE = Other.tenTo16(15) + Other.tenTo16(52);
		HEX_ZERO = Other.tenTo16(13) + Other.tenTo16(92);
		// Unlike the other pairs, the end pair puts "00" between its two counts, and its low count
		// of 3275 does not fit in one byte.
		HEX_END_CODE = Other.tenTo16(15) + "00" + Other.tenTo16(3275);
	}

	/**
	 * Any character other than '1' encodes as a zero bit. The lead pair comes once per frame and
	 * the end pair once after all repeats, so num 2 yields lead+bits, lead+bits, end, and num 0
	 * yields the end pair alone.
	 */
	private static String parseCode(String code, int num) {
		StringBuffer dishCode = new StringBuffer(HEX_LED_CODE);
		for (int i = 0; i < code.length(); i++) {
			if (code.charAt(i) == '1') {
				dishCode.append(HEX_ONE);
			} else {
				dishCode.append(HEX_ZERO);
			}
		}

		StringBuffer dishCodeOk = new StringBuffer("");
		for (int i = 0; i < num; i++) {
			dishCodeOk = dishCodeOk.append(dishCode);
		}
		return dishCodeOk.toString() + HEX_END_CODE;
	}

	/**
	 * btn must be 0 to 48. Any other value leaves code null, and the length step at the end then
	 * throws a NullPointerException.
	 */
	public static String getSendCond(int btn) {
		String code = null;
		switch (btn) {

		case 0:
			// Button 0 chains two complete sequences, each with its own end pair: the first
			// pattern sent twice, then the second sent three times.
			code = parseCode(CODE_SAT_ONE, 2);
			code += parseCode(CODE_SAT_TWO, 3);
			break;
		// mute
		case 1:
			code = parseCode(CODE_mute, 2);
			break;
		// close
		case 2:
			code = parseCode(CODE_close, 3);
			break;
		// main menu
		case 3:
			// Buttons 3 and 4 send the same pattern and differ only in repeat count, 2 against 3.
			code = parseCode(CODE_main_menu, 2);
			break;
		// main menu
		case 4:
			code = parseCode(CODE_main_menu, 3);
			break;
		// page up
		case 5:
			code = parseCode(CODE_page_up, 2);
			break;
		// page down
		case 6:
			code = parseCode(CODE_page_down, 2);
			break;
		// add voice
		case 7:
			code = parseCode(CODE_voice_add, 2);
			break;
		// reduce voice
		case 8:
			code = parseCode(CODE_voice_reduce, 2);
			break;
		// ok
		case 9:
			code = parseCode(CODE_ok, 2);
			break;
		// add item
		case 10:
			code = parseCode(CODE_item_add, 2);
			break;
		// left
		case 11:
			code = parseCode(CODE_left, 2);
			break;
		// right
		case 12:
			code = parseCode(CODE_right, 2);
			break;
		// reduce item
		case 13:
			code = parseCode(CODE_item_reduce, 2);
			break;
		case 14:
			code = parseCode(CODE_cancel, 2);
			break;
		case 15:
			code = parseCode(CODE_return, 2);
			break;
		case 16:
			code = parseCode(CODE_information, 2);
			break;
		case 17:
			code = parseCode(CODE_schedules, 2);
			break;
		case 18:
			code = parseCode(CODE_show_the_search, 2);
			break;
		case 19:
			code = parseCode(CODE_instant_watch, 2);
			break;
		case 20:
			code = parseCode(CODE_red, 2);
			break;
		case 21:
			code = parseCode(CODE_green, 2);
			break;
		case 22:
			code = parseCode(CODE_yellow, 2);
			break;
		case 23:
			code = parseCode(CODE_blue, 2);
			break;
		case 24:
			code = parseCode(CODE_jump_forward, 2);
			break;
		case 25:
			code = parseCode(CODE_dvr, 2);
			break;
		case 26:
			code = parseCode(CODE_jump_back, 2);
			break;
		case 27:
			code = parseCode(CODE_reverse, 2);
			break;
		case 28:
			code = parseCode(CODE_suspended, 2);
			break;
		case 29:
			code = parseCode(CODE_quick_turn, 2);
			break;
		case 30:
			code = parseCode(CODE_stop, 2);
			break;
		// video
		case 31:
			code = parseCode(CODE_video, 2);
			break;
		// play
		case 32:
			code = parseCode(CODE_play, 2);
			break;
		// one
		case 33:
			code = parseCode(CODE_one, 2);
			break;
		case 34:
			code = parseCode(CODE_two, 2);
			break;
		case 35:
			code = parseCode(CODE_three, 2);
			break;
		case 36:
			code = parseCode(CODE_four, 2);
			break;
		case 37:
			code = parseCode(CODE_five, 2);
			break;
		case 38:
			code = parseCode(CODE_six, 2);
			break;
		case 39:
			code = parseCode(CODE_seven, 2);
			break;
		case 40:
			code = parseCode(CODE_eight, 2);
			break;
			
		case 41:
			code = parseCode(CODE_nine, 2);
			break;

		case 42:
			code = parseCode(CODE_five_star, 2);
			break;
		case 43:
			code = parseCode(CODE_zreo, 2);
			break;
		case 44:
			code = parseCode(CODE_pound, 2);
			break;

		case 45:
			code = parseCode(CODE_swap, 2);
			break;
		case 46:
			code = parseCode(CODE_lash_picture, 2);
			break;
		case 47:
			code = parseCode(CODE_sprite_location, 2);
			break;
            case 48:
			code = parseCode(CODE_bilingual, 2);
			break;
			
		}
		// The length field is half the body's character count, passed through Other.sendToSize
		// with a width of 2. For example, a 200-character body gives 100.
		code = HZ + Other.sendToSize(Other.tenTo16(code.length() / 2), 2) + code;
		return code;

	}

}
