/*
 * Holds the client's fixed network vocabulary: the server base URL and request paths, HTTP header
 * values, Diffie-Hellman parameters, a list of resource names, and JSON-RPC 2.0 request bodies
 * written as String.format templates. Most templates name one remote method and mark each argument
 * with %s, so String.format fills the placeholders with values in the order they appear, and the
 * resulting text is the request body. A few templates are JSON fragments that are formatted first
 * and then dropped into an unquoted %s of a full request. All members are static, so nothing needs
 * to be set up before use.
 */
package elvaVex.KingsEraMobile;

public class Constants
{
	
	/**
	 * Has no placeholders and an empty params object, so it is sent exactly as written.
	 */
	public static String CENTRALACCOUNTLOGINTOKEN = "{\"jsonrpc\":\"2.0\",\"method\":\"centralAccountLoginToken\",\"params\":{}}";
	
	public static final String BAZAR_LINK = "";
	public static final String GOOGLE_LINK = "";
	public static final String TS_LINK = "";
	/**
	 * Holds a bare host with no scheme, unlike URL_SERVER.
	 */
	public static final String APPDANA_LINK = "www.publisher.example";

	public static final String URL_SERVER = "http://www.game-server.example/";
	public static final String URL_To_SIGNUP = URL_SERVER + "/devices_signup_service.php";
	/**
	 * Ends at the key= parameter, so the caller appends the key value directly, and may follow it
	 * with URL_To_GET_CAPTCHA_Device to add the device flag.
	 */
	public static final String URL_To_GET_CAPTCHA = URL_SERVER + "/mobile_signup.php?action=getCaptcha&key=";
	public static final String URL_To_GET_CAPTCHA_Main = "http://game-server.example/sec_img.php?captcha_id=";
	/**
	 * Ends at stoken=, so the token string is appended right after this constant.
	 */
	public static final String URL_To_Acount_Markazi = URL_SERVER + "router.php?controller=store&stoken=";

	public static final String URL_To_GET_CAPTCHA_Device = "&device=1";
	public static final String HTTP_HEADER_CONNECTION = "keep-alive";
	/**
	 * Sent alongside the keep-alive Connection header as the Keep-Alive value.
	 */
	public static final String HTTP_HEADER_KEEP_ALIVE = "300";
	/**
	 * The q-values rank JSON at 0.9 above any other type at 0.8, so a server that honours them
	 * prefers to answer in JSON.
	 */
	public static final String HTTP_HEADER_ACCEPT = "application/json;q=0.9,*/*;q=0.8";
	public static final String HTTP_HEADER_ACCEPT_CHARSET = "utf-8;q=0.7,*;q=0.7";

	/**
	 * Kept as a relative path on its own so it can be joined to a base other than URL_SERVER; the
	 * combined form follows. The token is appended after token=.
	 */
	public static final String URL_TO_SEND_TOKEN_MAIN = "devices_webservice.php?token=";
	public static final String URL_TO_SEND_TOKEN = URL_SERVER + URL_TO_SEND_TOKEN_MAIN;
	
	// Diffie-Hellman generator and prime modulus
	public static final String G_VALUE = "2";
	/**
	 * Both values are decimal text rather than numeric types, so they are parsed before any
	 * modular arithmetic.
	 */
	public static final String P_VALUE = "170141183460469231731687303715884105727";

	/**
	 * The leading space here and in the next few templates is whitespace before the JSON object,
	 * which JSON parsers skip.
	 */
	public final static String SIGNUP_AS_A_GUEST = " {\"jsonrpc\":\"2.0\",\"method\":\"signupAsGuest\",\"params\":{\"t\":\"%s\"}}";
	public final static String SIGNUP_COMPLETE_FOR_GUEST = "{\"jsonrpc\":\"2.0\",\"method\":\"completeSignup\",\"params\":{\"username\":\"%s\",\"password\":\"%s\",\"email\":\"%s\",\"t\":\"%s\"}}";
	public final static String SIGNUP = " {\"jsonrpc\":\"2.0\",\"method\":\"signup\",\"params\":{\"username\":\"%s\",\"password\":\"%s\",\"email\":\"%s\",\"t\":\"%s\"}}";
	public final static String VALIDATE_CAPTCHA = " {\"jsonrpc\":\"2.0\",\"method\":\"validateCaptcha\",\"params\":{\"key\":\"%s\",\"code\":\"%s\"}}";
	public final static String SIGNIN = " {\"jsonrpc\":\"2.0\",\"method\":\"signin\",\"params\":{\"username\":\"%s\",\"password\":\"%s\",\"t\":\"%s\"}}";
	/**
	 * Takes eight arguments in this order: key, token, then the six device fields inside the
	 * nested options object, which is why the template ends with three closing braces.
	 */
	public final static String VERIFICATION = "{\"jsonrpc\":\"2.0\",\"method\":\"verification\",\"params\":{\"key\":\"%s\",\"token\":\"%s\",\"options\":{\"IMEI\":\"%s\",\"deviceFactory\":\"%s\",\"deviceModel\":\"%s\",\"osType\":\"%s\",\"osVersion\":\"%s\",\"screenSize\":\"%s\"}}}";
	public final static String SERVER_DATA_ENTITY_PLAYYING = "{\"jsonrpc\":\"2.0\",\"method\":\"servers\",\"params\":{\"type\":\"playing\"}}";
	public final static String RESOURCE_DATA_ENTITY = "{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}";
	public final static String ANNOUNCEMENT = "{\"jsonrpc\":\"2.0\",\"method\":\"announcement\",\"params\":{\"os\":\"Android\"}}";
	public final static String SERVER_DATA_ENTITY_NEW = "{\"jsonrpc\":\"2.0\",\"method\":\"servers\",\"params\":{\"type\":\"new\"}}";
	public final static String SERVER_DATA_JOIN_TO_SERVER = "{\"jsonrpc\":\"2.0\",\"method\":\"joinToServer\",\"params\":{\"server_name\":\"%s\"}}";
	public final static String APP_VERSION_UPDATE = "{\"jsonrpc\":\"2.0\",\"method\":\"appVersion\",\"params\":{\"os\":\"android\"}}";
	/**
	 * Sends a null params value and has no placeholders.
	 */
	public final static String CITY_DATA_ENTITY = "{\"jsonrpc\":\"2.0\",\"method\":\"cities\",\"params\":null}";
	public final static String BUILDING_DATA_ENTITY = "{\"jsonrpc\":\"2.0\",\"method\":\"cityDetail\",\"params\":{\"cityId\":\"%s\"}}";
	public final static String I18N_ARRAY = "{\"jsonrpc\":\"2.0\",\"method\":\"getInternationalizationTexts\",\"params\":{}}";
	public final static String BUILDING_DETAIL_DATA_ENTITY = "{\"jsonrpc\":\"2.0\",\"method\":\"buildingDetail\",\"params\":{\"cityId\":\"%s\",\"name\":\"%s\"}}";
	/**
	 * Not a request but a fragment with eight arguments, a key and a value for each of crop,
	 * stone, iron and wood in that order, producing one small object per resource.
	 */
	public final static String BUILDING_TADIL_REQUIRE_RESURCES = "{\"crop\":{\"%s\":\"%s\"},\"stone\":{\"%s\":\"%s\"},\"iron\":{\"%s\":\"%s\"},\"wood\":{\"%s\":\"%s\"}}";
	/**
	 * Fragment with four arguments. For example, formatting it with 10, 20, 30 and 40 gives
	 * {"crop":"10","stone":"20","iron":"30","wood":"40"}.
	 */
	public final static String BUILDING_TADIL_RADY_RESURCES = "{\"crop\":\"%s\",\"stone\":\"%s\",\"iron\":\"%s\",\"wood\":\"%s\"}";
	/**
	 * The require_resources placeholder has no quotes around it, so it must receive JSON object
	 * text, such as a formatted BUILDING_TADIL_REQUIRE_RESURCES, rather than a plain string.
	 */
	public final static String BUILDING_TADIL_PREPEAR_DISTRIBUTE_RESURCES = "{\"jsonrpc\":\"2.0\",\"method\":\"prepareDistributeResources\",\"params\":{\"cityId\":\"%s\",\"require_resources\":%s}}";
	public final static String BUILDING_DETAIL_BUILDING_ETMAME_ANI = "{\"jsonrpc\":\"2.0\",\"method\":\"completeBuildingConstruction\",\"params\":{\"cityId\":\"%s\"}}";
	public final static String BUILDING_DETAIL_BUILDING_EXTRA_ETMAME_ANI = "{\"jsonrpc\":\"2.0\",\"method\":\"completeExtraBuildingConstruction\",\"params\":{\"cityId\":\"%s\"}}";
	public final static String BUILDING_DETAIL_EXTRA__DATA_ENTITY = "{\"jsonrpc\":\"2.0\",\"method\":\"extraDetail\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}";
	/**
	 * As with the prepare call above, resources is inserted unquoted and so expects JSON object
	 * text.
	 */
	public final static String BUILDING_TADIL_DISTRIBUTE_RESURCES = "{\"jsonrpc\":\"2.0\",\"method\":\"distributeResources\",\"params\":{\"cityId\":\"%s\",\"resources\":%s}}";
	public final static String BUILDING_CREATE_UPGRADE = "{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}";
	public final static String CITY_CHANGE_NAME = "{\"jsonrpc\":\"2.0\",\"method\":\"changeCityName\",\"params\":{\"cityId\":\"%s\",\"city_name\":\"%s\"}}";
	
	public final static String PREPARE_CREATE_OFFER = "{\"jsonrpc\":\"2.0\",\"method\":\"prepareCreateOffer\",\"params\":{\"cityId\":\"%s\"}}";	
	/**
	 * Takes seven arguments. Because every value is quoted, the amounts, the distance limit and
	 * the alliance flag all travel as JSON strings.
	 */
	public final static String CREATE_OFFER = "{\"jsonrpc\":\"2.0\",\"method\":\"createOffer\",\"params\":{\"cityId\":\"%s\",\"offered_type\":\"%s\",\"offered_amount\":\"%s\",\"requested_type\":\"%s\",\"requested_amount\":\"%s\",\"distance_limit\":\"%s\",\"my_alliance_only\":\"%s\"}}";	
	public final static String OFFERS = "{\"jsonrpc\":\"2.0\",\"method\":\"offers\",\"params\":{\"cityId\":\"%s\",\"type\":\"%s\",\"page\":\"%s\"}}";	
	public final static String MARKET_ACEPT_OFFER = "{\"jsonrpc\":\"2.0\",\"method\":\"acceptOffer\",\"params\":{\"cityId\":\"%s\",\"offer_id\":\"%s\"}}";
	public final static String MARKET_CANCEL_OFFER = "{\"jsonrpc\":\"2.0\",\"method\":\"cancelOffer\",\"params\":{\"cityId\":\"%s\",\"offer_id\":\"%s\"}}";
	
	   
	public final static String ACADEMY_RESEARCH =  "{\"jsonrpc\":\"2.0\",\"method\":\"research\",\"params\":{\"cityId\":\"%s\"}}";
	public final static String ACADEMY_RESEARCH_EQUIPMENT_LIST =  "{\"jsonrpc\":\"2.0\",\"method\":\"researchEquipment\",\"params\":{\"cityId\":\"%s\",\"type\":\"%s\"}}";
	public final static String ACADEMY_DO_RESEARCH =  "{\"jsonrpc\":\"2.0\",\"method\":\"Research_army\",\"params\":{\"cityId\":\"%s\",\"army_name\":\"%s\",\"type\":\"%s\"}}";
	public final static String ACADEMY_DO_ETMAMEANI_ONLY_RESEARCH =  "{\"jsonrpc\":\"2.0\",\"method\":\"completeArmyResearch\",\"params\":{\"cityId\":\"%s\"}}";
	public final static String ACADEMY_DO_ETMAMEANI_RESEARCH =  "{\"jsonrpc\":\"2.0\",\"method\":\"completeUpgradeAccessoriesResearch\",\"params\":{\"cityId\":\"%s\"}}";

	/**
	 * Produces the same body as ACADEMY_RESEARCH; the next constant likewise matches
	 * ACADEMY_DO_ETMAMEANI_ONLY_RESEARCH.
	 */
	public final static String ACADEMY_ATTACK_RESEARCH = "{\"jsonrpc\":\"2.0\",\"method\":\"research\",\"params\":{\"cityId\":\"%s\"}}";
	public final static String ACADEMY_DO_RESEARCH_ATTACK =  "{\"jsonrpc\":\"2.0\",\"method\":\"completeArmyResearch\",\"params\":{\"cityId\":\"%s\"}}";

	
	public final static String ARMY_LIST_IN_TRAINING = "{\"jsonrpc\":\"2.0\",\"method\":\"inTrainList\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\"}}";
	public final static String ARMY_LIST_IN_CANCLE_TRAINING = "{\"jsonrpc\":\"2.0\",\"method\":\"cancelTraining\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"trainingId\":\"%s\"}}";
	public final static String ARMY_LIST_FOR_TRAINING = "{\"jsonrpc\":\"2.0\",\"method\":\"trainingList\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\"}}";
	/**
	 * Takes five arguments; number and speed go out as quoted strings, not JSON numbers.
	 */
	public final static String ARMY_DO_TRAINING = "{\"jsonrpc\":\"2.0\",\"method\":\"train_army\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"army_name\":\"%s\",\"number\":\"%s\",\"speed\":\"%s\"}}";
	/**
	 * Uses city_id rather than the cityId key used elsewhere. It takes seven arguments: the city,
	 * then os, width and height inside device_info, then the three display flags.
	 */
	public final static String CITY_VIEW_HTML = "{\"jsonrpc\":\"2.0\",\"method\":\"cityView\",\"params\":{\"city_id\":\"%s\",\"device_info\":{\"os\":\"%s\",\"width\":\"%s\",\"height\":\"%s\"},\"enable_building_name\":\"%s\",\"enable_building_level\":\"%s\",\"disable_night_mode\":\"%s\"}}";
	public final static String DELETEDEVICE = "{\"jsonrpc\":\"2.0\",\"method\":\"deleteDevice\",\"params\":{}}";
	public final static String FAVORITE_DESTINATION_LIST = "{\"jsonrpc\":\"2.0\",\"method\":\"favoriteTargets\",\"params\":{\"cityId\":\"%s\",\"page\":\"%s\"}}";
	public final static String FAVORITE_DESTINATION_SEND_TROOPS = "{\"jsonrpc\":\"2.0\",\"method\":\"sendTroops\",\"params\":{\"cityId\":\"%s\",\"frequently_id\":\"%s\"}}";
	public final static String MESSAGE_PREPARE_SENDMESSAGE = "{\"jsonrpc\":\"2.0\",\"method\":\"prepareSendMessage\",\"params\":{}}";
	/**
	 * Each argument lands between quotes verbatim, so a title or message must already be safe to
	 * place inside a JSON string.
	 */
	public final static String MESSAGE_SENDMESSAGE = "{\"jsonrpc\":\"2.0\",\"method\":\"sendMessage\",\"params\":{\"data\":\"%s\",\"data_type\":\"%s\",\"title\":\"%s\",\"message\":\"%s\"}}";
	public final static String MESSAGE_REPLAY = "{\"jsonrpc\":\"2.0\",\"method\":\"replyMessage\",\"params\":{\"id\":\"%s\",\"message\":\"%s\"}}";
	/**
	 * Takes seventeen arguments: the city id, then two key and value pairs for each of crop,
	 * stone, iron and wood in that order.
	 */
	public final static String TADIL_TARGET_CITY = "{\"jsonrpc\":\"2.0\",\"method\":\"distributeResources\",\"params\":{\"cityId\":\"%s\",\"resources\":{\"crop\":{\"%s\":\"%s\",\"%s\":\"%s\"},\"stone\":{\"%s\":\"%s\",\"%s\":\"%s\"},\"iron\":{\"%s\":\"%s\",\"%s\":\"%s\"},\"wood\":{\"%s\":\"%s\",\"%s\":\"%s\"}}}}";
	/**
	 * Takes nine arguments: the city id, then one key and value pair for each of the four
	 * resources.
	 */
	public final static String TADIL_OWN_CITY = "{\"jsonrpc\":\"2.0\",\"method\":\"distributeResources\",\"params\":{\"cityId\":\"%s\",\"resources\":{\"crop\":{\"%s\":\"%s\"},\"stone\":{\"%s\":\"%s\"},\"iron\":{\"%s\":\"%s\"},\"wood\":{\"%s\":\"%s\"}}}}";
	/**
	 * Passes two city ids, cityId and cityId2, to the same request.
	 */
	public final static String TADIL_AUTO_DISTRIBUT = "{\"jsonrpc\":\"2.0\",\"method\":\"resourceSuggestionInMarketplace\",\"params\":{\"cityId\":\"%s\",\"cityId2\":\"%s\"}}";
	public final static String TADIL_GET_RESOURCE = "{\"jsonrpc\":\"2.0\",\"method\":\"allCityResources\",\"params\":{\"cityId\":\"%s\"}}";	
    public final static String MESSAGE_INBOX_LIST = "{\"jsonrpc\":\"2.0\",\"method\":\"inbox\",\"params\":{\"page\":\"%s\"}}";
    public final static String MESSAGE_SENDBOX_LIST = "{\"jsonrpc\":\"2.0\",\"method\":\"sentbox\",\"params\":{\"page\":\"%s\"}}";
    public final static String MESSAGE_DELETE = "{\"jsonrpc\":\"2.0\",\"method\":\"deleteMessage\",\"params\":{\"message_id\":\"%s\",\"type\":\"%s\"}}";
    public final static String MESSAGE_READ = "{\"jsonrpc\":\"2.0\",\"method\":\"readMessage\",\"params\":{\"message_id\":\"%s\",\"type\":\"%s\"}}";
   
	
	/**
	 * Takes the city, the campaign type and the page, all sent as strings.
	 */
	public final static String LASHGAR_KESHI = "{\"jsonrpc\":\"2.0\",\"method\":\"campaignList\",\"params\":{\"cityId\":\"%s\",\"campaign_type\":\"%s\",\"page\":\"%s\"}}";

	public final static String ORDOGAH_GET_CITYHEROES =  "{\"jsonrpc\":\"2.0\",\"method\":\"getCityHeroes\",\"params\":{\"cityId\":\"%s\"}}";

	public final static String MABAD_CERMONY = "{\"jsonrpc\":\"2.0\",\"method\":\"getCeremonyItems\",\"params\":{\"cityId\":\"%s\"}}"; 
	/**
	 * startInAllCity has no quotes, so the argument must be a bare JSON literal; passing true
	 * yields a boolean rather than the string "true".
	 */
	public final static String MABAD_DO_CERMONY = "{\"jsonrpc\":\"2.0\",\"method\":\"startCeremony\",\"params\":{\"cityId\":\"%s\",\"type\":\"%s\",\"startInAllCity\":%s}}";
	
	
	/**
	 * Position is the only index these names have here; crop, stone, iron and wood sit at indexes
	 * 2 to 5, the same four resources the distribution templates use.
	 */
	public static final String[] ResourceArray = {
		"manabe",
		"cropConsumption",
		"crop" ,
		"stone" ,
		"iron" , 
		"wood" , 
		"army" , 
		"infantry",
		"swordsman",
		"archer",
		"knight",
		"spy",
		"battering_ram",
		"heavy_catapult" ,
		"settler",
		"counsellor",
		"hero"
	};
	
	
}
