/*
 * Holds shared constants: two parameterless JSON-RPC 2.0 request bodies and an array of seventeen
 * unit and resource names. Only unitNames is final; the two request strings can be reassigned.
 */
package elvaVex.KingsEraMobile;

public class RequestTemplates {

	public static String userInfoRequest = "{\"jsonrpc\":\"2.0\",\"method\":\"getUserInfo\",\"params\":{}}";
	public static String loginTokenRequest = "{\"jsonrpc\":\"2.0\",\"method\":\"centralAccountLoginToken\",\"params\":{}}";
	public static final String[] unitNames = new String[] { "manabe", "cropConsumption", "crop", "stone", "iron", "wood", "army", "infantry", "swordsman", "archer", "knight", "spy", "battering_ram", "heavy_catapult", "settler", "counsellor", "hero" };
}
