/*
 * Holds a flat table of named int values as public static fields of one abstract class with no
 * methods, so other code reads each value directly by its qualified name, for example
 * DrawableIds.loading. Values rise by one per field down the listing, and the names are laid out
 * in character order, so names that sort next to each other get numbers next to each other. The
 * fields are not final, so any code may reassign them. They are also not constant expressions, so
 * none of them can serve as a case label in a switch statement.
 */
package unnamed;

/**
 * Declared abstract but with no abstract members, so new DrawableIds() does not compile, while a
 * subclass could still be instantiated. All state is static, so an instance would carry nothing of
 * its own. The fields receive their values during class initialization, which the language runs
 * the first time any of them is read, so no setup call is needed before use.
 */
public abstract class DrawableIds {

  /**
   * Lowest value in the class, 2131165268. Every later field counts up from here, so until the
   * first jump further down, a field's position in the listing equals its value minus 2131165268.
   */
  public static int ads_default = 2131165268;

  /**
   * Gets 2131165269, one above ads_default, because "ad" sorts before "an". Any code that derives
   * one value from another by adding an offset depends on this adjacency and on nothing being
   * reassigned in between.
   */
  public static int animated_rotate_circle_progressbar = 2131165269;

  /**
   * The channel_ fields hold the nine values 2131165270 to 2131165278. They come before the
   * channellogos_ block because, after the shared "channel", the underscore character sorts before
   * the letter l.
   */
  public static int channel_horizontal = 2131165270;

  /**
   * channel_left (2131165271), channel_left_arrow (2131165272) and channel_left_arrow_selected
   * (2131165273) sit in a row because each name extends the one before it. A name that is a prefix
   * of another always sorts first.
   */
  public static int channel_left = 2131165271;

  public static int channel_left_arrow = 2131165272;

  public static int channel_left_arrow_selected = 2131165273;

  /**
   * The right-side trio takes 2131165274 to 2131165276, so each right value is exactly three above
   * its left counterpart: the left arrow's 2131165272 plus 3 gives 2131165275. That link holds
   * only while both trios keep matching suffixes and nothing sorts between them.
   */
  public static int channel_right = 2131165274;

  public static int channel_right_arrow = 2131165275;

  public static int channel_right_arrow_selected = 2131165276;

  /**
   * The hd field (2131165277) and the sd field (2131165278) differ by one only because 'h' sorts
   * before 's'. They are the last two channel_ values before the channellogos_ block.
   */
  public static int channel_sharpness_hd = 2131165277;

  public static int channel_sharpness_sd = 2131165278;

  /**
   * Opens the channellogos_ block of 519 consecutive values, 2131165279 to 2131165797 (2131165797
   * − 2131165279 + 1 = 519), with no gap. An offset k added to this field lands inside the block
   * only for k from 0 to 518.
   */
  public static int channellogos_1046rtl = 2131165279;

  /**
   * Names in this block that start with digits sort by character, not by numeric value. The name
   * beginning 104 takes 2131165279 and precedes the one beginning 13 at 2131165280, because '0'
   * sorts before '3'.
   */
  public static int channellogos_13tv = 2131165280;

  public static int channellogos_24h = 2131165281;

  public static int channellogos_25tv = 2131165282;

  public static int channellogos_2tenrtl = 2131165283;

  public static int channellogos_31digital = 2131165284;

  /**
   * channellogos_324 (2131165285) comes after the name beginning 31 and before channellogos_33
   * (2131165286). The second character decides ('1' before '2' before '3'), so 324 lands ahead of
   * 33 even though it is the larger number.
   */
  public static int channellogos_324 = 2131165285;

  public static int channellogos_33 = 2131165286;

  public static int channellogos_3fm = 2131165287;

  public static int channellogos_3sat = 2131165288;

  public static int channellogos_40latino = 2131165289;

  public static int channellogos_4music = 2131165290;

  /**
   * Every digit-led name here (2131165279 through 2131165297) sorts ahead of the letter-led ones,
   * because digits come before lowercase letters in character order. The first letter-led entry
   * follows at 2131165298.
   */
  public static int channellogos_5 = 2131165291;

  public static int channellogos_5usa = 2131165292;

  public static int channellogos_7digital = 2131165293;

  public static int channellogos_7gold = 2131165294;

  public static int channellogos_7mate = 2131165295;

  public static int channellogos_7two = 2131165296;

  public static int channellogos_8tv = 2131165297;

  public static int channellogos_ab1 = 2131165298;

  public static int channellogos_abc1 = 2131165299;

  public static int channellogos_abc2 = 2131165300;

  public static int channellogos_abc3 = 2131165301;

  public static int channellogos_abc4 = 2131165302;

  public static int channellogos_abccountry = 2131165303;

  public static int channellogos_abcdigmusic = 2131165304;

  public static int channellogos_abcjazz = 2131165305;

  public static int channellogos_abcnews24 = 2131165306;

  public static int channellogos_absoluteradio = 2131165307;

  public static int channellogos_aljazeera = 2131165308;

  public static int channellogos_altoadigetv = 2131165309;

  public static int channellogos_antena3 = 2131165310;

  public static int channellogos_antennebayern = 2131165311;

  public static int channellogos_arte = 2131165312;

  public static int channellogos_arteeinsextra = 2131165313;

  public static int channellogos_arteeinsfestival = 2131165314;

  public static int channellogos_at5 = 2131165315;

  public static int channellogos_atv = 2131165316;

  public static int channellogos_atv2 = 2131165317;

  public static int channellogos_babestation = 2131165318;

  public static int channellogos_baratv = 2131165319;

  public static int channellogos_bayerischesfs = 2131165320;

  public static int channellogos_bayerischesfsnord = 2131165321;

  public static int channellogos_bayerischesfssd = 2131165322;

  public static int channellogos_bbc1xtra = 2131165323;

  public static int channellogos_bbc5lsx = 2131165324;

  public static int channellogos_bbc6music = 2131165325;

  public static int channellogos_bbcalba = 2131165326;

  public static int channellogos_bbcasiannetwork = 2131165327;

  public static int channellogos_bbcfour = 2131165328;

  public static int channellogos_bbchd = 2131165329;

  public static int channellogos_bbcnews = 2131165330;

  public static int channellogos_bbcone = 2131165331;

  public static int channellogos_bbconehd = 2131165332;

  public static int channellogos_bbcparliament = 2131165333;

  public static int channellogos_bbcr5l = 2131165334;

  public static int channellogos_bbcradio = 2131165335;

  public static int channellogos_bbcradio1 = 2131165336;

  public static int channellogos_bbcradio2 = 2131165337;

  public static int channellogos_bbcradio3 = 2131165338;

  public static int channellogos_bbcradio4 = 2131165339;

  public static int channellogos_bbcradio4extra = 2131165340;

  public static int channellogos_bbcthree = 2131165341;

  public static int channellogos_bbctwo = 2131165342;

  public static int channellogos_bbcworld = 2131165343;

  public static int channellogos_bbcworldservice = 2131165344;

  public static int channellogos_berlinmix1 = 2131165345;

  public static int channellogos_bfmtv = 2131165346;

  public static int channellogos_bibeltv = 2131165347;

  public static int channellogos_bidtv = 2131165348;

  public static int channellogos_bigdeal = 2131165349;

  public static int channellogos_bloomberg = 2131165350;

  public static int channellogos_bluemovie = 2131165351;

  public static int channellogos_boing = 2131165352;

  public static int channellogos_boing1 = 2131165353;

  public static int channellogos_bralpha = 2131165354;

  public static int channellogos_brf1 = 2131165355;

  public static int channellogos_c31melbourne = 2131165356;

  public static int channellogos_cadenadial = 2131165357;

  public static int channellogos_canal = 2131165358;

  public static int channellogos_canal9 = 2131165359;

  public static int channellogos_canalcatala = 2131165360;

  public static int channellogos_canalcinema = 2131165361;

  public static int channellogos_canald = 2131165362;

  public static int channellogos_canale5 = 2131165363;

  public static int channellogos_canaleitalia = 2131165364;

  public static int channellogos_canaleitalia1 = 2131165365;

  public static int channellogos_canaleitalia2 = 2131165366;

  public static int channellogos_canaleitalia3 = 2131165367;

  public static int channellogos_canaleitaliamusica = 2131165368;

  public static int channellogos_canalj = 2131165369;

  public static int channellogos_canalsport = 2131165370;

  public static int channellogos_canvas = 2131165371;

  public static int channellogos_canvasplus = 2131165372;

  public static int channellogos_cap24 = 2131165373;

  public static int channellogos_capital = 2131165374;

  public static int channellogos_cartoonnetworkpremium = 2131165375;

  public static int channellogos_catinfo = 2131165376;

  public static int channellogos_catmusic = 2131165377;

  public static int channellogos_catradio = 2131165378;

  public static int channellogos_cbbc = 2131165379;

  public static int channellogos_cbeebies = 2131165380;

  public static int channellogos_challenge = 2131165381;

  public static int channellogos_channel21 = 2131165382;

  public static int channellogos_channel4 = 2131165383;

  public static int channellogos_channel41 = 2131165384;

  public static int channellogos_channel5 = 2131165385;

  public static int channellogos_channelm = 2131165386;

  public static int channellogos_cincoshop = 2131165387;

  public static int channellogos_citv = 2131165388;

  public static int channellogos_clantve = 2131165389;

  public static int channellogos_classic21 = 2131165390;

  public static int channellogos_classnews = 2131165391;

  public static int channellogos_clubrtl = 2131165392;

  public static int channellogos_cnn = 2131165393;

  public static int channellogos_cnnint = 2131165394;

  public static int channellogos_comedycentral = 2131165395;

  public static int channellogos_comingsoon = 2131165396;

  public static int channellogos_community = 2131165397;

  public static int channellogos_comrdio = 2131165398;

  public static int channellogos_concertzender = 2131165399;

  public static int channellogos_coolturafm = 2131165400;

  public static int channellogos_cope = 2131165401;

  public static int channellogos_country = 2131165402;

  public static int channellogos_createcraft = 2131165403;

  public static int channellogos_cuatro = 2131165404;

  public static int channellogos_daserste = 2131165405;

  public static int channellogos_dasvierte = 2131165406;

  public static int channellogos_dave = 2131165407;

  public static int channellogos_davejavu = 2131165408;

  public static int channellogos_daystar = 2131165409;

  public static int channellogos_deejay = 2131165410;

  public static int channellogos_direct8 = 2131165411;

  public static int channellogos_directstar = 2131165412;

  public static int channellogos_discoverychannel = 2131165413;

  public static int channellogos_disneychannel = 2131165414;

  public static int channellogos_divinity = 2131165415;

  public static int channellogos_dr = 2131165416;

  public static int channellogos_dr1 = 2131165417;

  public static int channellogos_dr2 = 2131165418;

  public static int channellogos_drhd = 2131165419;

  public static int channellogos_drk = 2131165420;

  public static int channellogos_drramasjang = 2131165421;

  public static int channellogos_drupdate = 2131165422;

  public static int channellogos_e4 = 2131165423;

  public static int channellogos_e41 = 2131165424;

  public static int channellogos_einsextra = 2131165425;

  public static int channellogos_einsfestival = 2131165426;

  public static int channellogos_einsplus = 2131165427;

  public static int channellogos_eleven = 2131165428;

  public static int channellogos_en = 2131165429;

  public static int channellogos_energyberlin = 2131165430;

  public static int channellogos_erfradio = 2131165431;

  public static int channellogos_esport3 = 2131165432;

  public static int channellogos_esradio = 2131165433;

  public static int channellogos_estil9 = 2131165434;

  public static int channellogos_etv = 2131165435;

  public static int channellogos_euronews = 2131165436;

  public static int channellogos_europafm = 2131165437;

  public static int channellogos_europe2tv = 2131165438;

  public static int channellogos_eurosport = 2131165439;

  public static int channellogos_fdf = 2131165440;

  public static int channellogos_film4 = 2131165441;

  public static int channellogos_film41 = 2131165442;

  public static int channellogos_food = 2131165443;

  /**
   * channellogos_food (2131165443) and channellogos_food_w (2131165444) are adjacent. The
   * underscore sorts before any lowercase letter, so food_w lands ahead of the longer all-letter
   * name at 2131165445.
   */
  public static int channellogos_food_w = 2131165444;

  public static int channellogos_foodnetwork = 2131165445;

  public static int channellogos_france = 2131165446;

  public static int channellogos_france2 = 2131165447;

  public static int channellogos_france24 = 2131165448;

  public static int channellogos_france2hd = 2131165449;

  public static int channellogos_france3 = 2131165450;

  public static int channellogos_france4 = 2131165451;

  public static int channellogos_france5 = 2131165452;

  public static int channellogos_frankenfernsehen = 2131165453;

  public static int channellogos_frisbee = 2131165454;

  public static int channellogos_funx = 2131165455;

  public static int channellogos_gem = 2131165456;

  public static int channellogos_gemstv = 2131165457;

  public static int channellogos_go = 2131165458;

  public static int channellogos_golt = 2131165459;

  public static int channellogos_gtv = 2131165460;

  public static int channellogos_gulli = 2131165461;

  public static int channellogos_hamburg1 = 2131165462;

  public static int channellogos_heat = 2131165463;

  public static int channellogos_hessenfernsehen = 2131165464;

  public static int channellogos_hiro = 2131165465;

  public static int channellogos_hr = 2131165466;

  public static int channellogos_hse24 = 2131165467;

  public static int channellogos_ib3 = 2131165468;

  public static int channellogos_ib3rdio = 2131165469;

  public static int channellogos_icatfm = 2131165470;

  public static int channellogos_idealworld = 2131165471;

  public static int channellogos_idf1 = 2131165472;

  /**
   * channellogos_ilch1 through channellogos_ilch99 take 2131165473 to 2131165477 in character
   * order, so ilch10 (2131165474) falls between ilch1 and ilch2 (2131165475). Mapping the numeric
   * suffix to a value by arithmetic would not reach ilch2.
   */
  public static int channellogos_ilch1 = 2131165473;

  public static int channellogos_ilch10 = 2131165474;

  public static int channellogos_ilch2 = 2131165475;

  public static int channellogos_ilch33 = 2131165476;

  /**
   * ilch33 (2131165476) and ilch99 (2131165477) differ by one although their suffixes differ by
   * 66, so within this block a suffix carries no numeric relation to its value.
   */
  public static int channellogos_ilch99 = 2131165477;

  public static int channellogos_imusictv = 2131165478;

  public static int channellogos_infotvleipzig = 2131165479;

  public static int channellogos_intereconoma = 2131165480;

  public static int channellogos_iris = 2131165481;

  public static int channellogos_italia1 = 2131165482;

  public static int channellogos_itele = 2131165483;

  public static int channellogos_itv1 = 2131165484;

  public static int channellogos_itv11 = 2131165485;

  public static int channellogos_itv1hd = 2131165486;

  public static int channellogos_itv2 = 2131165487;

  public static int channellogos_itv21 = 2131165488;

  public static int channellogos_itv3 = 2131165489;

  public static int channellogos_itv4 = 2131165490;

  public static int channellogos_joi = 2131165491;

  public static int channellogos_junior = 2131165492;

  public static int channellogos_k2 = 2131165493;

  public static int channellogos_kabel1 = 2131165494;

  public static int channellogos_kabeleins = 2131165495;

  public static int channellogos_kblr = 2131165496;

  public static int channellogos_kerrang = 2131165497;

  public static int channellogos_ketnet = 2131165498;

  public static int channellogos_ketnetplus = 2131165499;

  public static int channellogos_kika = 2131165500;

  public static int channellogos_kiss = 2131165501;

  public static int channellogos_klara = 2131165502;

  public static int channellogos_klaracontinuo = 2131165503;

  public static int channellogos_komodt = 2131165504;

  public static int channellogos_ksnv = 2131165505;

  public static int channellogos_kvvu_mh = 2131165506;

  public static int channellogos_l1 = 2131165507;

  public static int channellogos_la1 = 2131165508;

  public static int channellogos_la10 = 2131165509;

  public static int channellogos_la2 = 2131165510;

  public static int channellogos_la5 = 2131165511;

  public static int channellogos_la7 = 2131165512;

  public static int channellogos_la7d = 2131165513;

  public static int channellogos_ladeux = 2131165514;

  public static int channellogos_lapremire = 2131165515;

  public static int channellogos_lasexta = 2131165516;

  public static int channellogos_lasexta2 = 2131165517;

  public static int channellogos_lasexta3 = 2131165518;

  public static int channellogos_lasextahd = 2131165519;

  public static int channellogos_lasiete = 2131165520;

  public static int channellogos_latiendaencasa = 2131165521;

  public static int channellogos_latrois = 2131165522;

  public static int channellogos_laune = 2131165523;

  public static int channellogos_lci = 2131165524;

  public static int channellogos_lcp = 2131165525;

  public static int channellogos_lfdigital = 2131165526;

  public static int channellogos_los40 = 2131165527;

  public static int channellogos_lt1 = 2131165528;

  public static int channellogos_m6 = 2131165529;

  public static int channellogos_m6hd = 2131165530;

  public static int channellogos_magic = 2131165531;

  public static int channellogos_marcatv = 2131165532;

  public static int channellogos_mdr = 2131165533;

  public static int channellogos_mdrfernsehen = 2131165534;

  public static int channellogos_mnchentv = 2131165535;

  public static int channellogos_mnm = 2131165536;

  public static int channellogos_mnmhits = 2131165537;

  public static int channellogos_monatv = 2131165538;

  public static int channellogos_more4 = 2131165539;

  public static int channellogos_motogp = 2131165540;

  public static int channellogos_movies4men = 2131165541;

  public static int channellogos_mtv = 2131165542;

  public static int channellogos_muenchentv = 2131165543;

  public static int channellogos_mundointeractivo = 2131165544;

  public static int channellogos_musiq3 = 2131165545;

  public static int channellogos_myapremium = 2131165546;

  public static int channellogos_mytv = 2131165547;

  public static int channellogos_n24 = 2131165548;

  public static int channellogos_nationalgeographic = 2131165549;

  public static int channellogos_ndr = 2131165550;

  public static int channellogos_nederland1 = 2131165551;

  public static int channellogos_nederland2 = 2131165552;

  public static int channellogos_nederland3 = 2131165553;

  public static int channellogos_neokika = 2131165554;

  public static int channellogos_neox = 2131165555;

  public static int channellogos_nieuws = 2131165556;

  public static int channellogos_ninedigital = 2131165557;

  public static int channellogos_nitro = 2131165558;

  public static int channellogos_nitv = 2131165559;

  public static int channellogos_notturnoitaliano = 2131165560;

  public static int channellogos_nova = 2131165561;

  public static int channellogos_npo = 2131165562;

  public static int channellogos_nrj = 2131165563;

  public static int channellogos_nrj12 = 2131165564;

  public static int channellogos_nrjparis = 2131165565;

  public static int channellogos_nt1 = 2131165566;

  public static int channellogos_ntv = 2131165567;

  public static int channellogos_nuvolari = 2131165568;

  public static int channellogos_omroepbrabant = 2131165569;

  public static int channellogos_omroepfryslan = 2131165570;

  public static int channellogos_omroepzeeland = 2131165571;

  public static int channellogos_ondacero = 2131165572;

  public static int channellogos_ondameloda = 2131165573;

  public static int channellogos_ondarambla = 2131165574;

  public static int channellogos_one = 2131165575;

  public static int channellogos_onehd = 2131165576;

  public static int channellogos_orf1 = 2131165577;

  public static int channellogos_orf2 = 2131165578;

  public static int channellogos_orf2s = 2131165579;

  public static int channellogos_orfeins = 2131165580;

  public static int channellogos_orfiii = 2131165581;

  public static int channellogos_orfsportplus = 2131165582;

  public static int channellogos_parispremiere = 2131165583;

  public static int channellogos_passion = 2131165584;

  public static int channellogos_phoenix = 2131165585;

  public static int channellogos_picktv = 2131165586;

  public static int channellogos_planete = 2131165587;

  public static int channellogos_playhousedisney = 2131165588;

  public static int channellogos_plugrtl = 2131165589;

  public static int channellogos_polsat = 2131165590;

  public static int channellogos_polsathd = 2131165591;

  public static int channellogos_polsatsportnews = 2131165592;

  public static int channellogos_premierradio = 2131165593;

  public static int channellogos_premiumcalcio = 2131165594;

  public static int channellogos_premiumcinema = 2131165595;

  public static int channellogos_premiumcinemacomedy = 2131165596;

  public static int channellogos_premiumcinemahd = 2131165597;

  public static int channellogos_pricedroptv = 2131165598;

  public static int channellogos_prosieben = 2131165599;

  public static int channellogos_puls2 = 2131165600;

  public static int channellogos_puls4 = 2131165601;

  public static int channellogos_puntoradio = 2131165602;

  public static int channellogos_purefm = 2131165603;

  public static int channellogos_q = 2131165604;

  public static int channellogos_qtq = 2131165605;

  public static int channellogos_quest = 2131165606;

  public static int channellogos_qvc = 2131165607;

  public static int channellogos_qvcbeauty = 2131165608;

  public static int channellogos_rac1 = 2131165609;

  public static int channellogos_rac105 = 2131165610;

  public static int channellogos_radio1 = 2131165611;

  public static int channellogos_radio1_be = 2131165612;

  public static int channellogos_radio2 = 2131165613;

  public static int channellogos_radio2_be = 2131165614;

  public static int channellogos_radio4 = 2131165615;

  public static int channellogos_radio5 = 2131165616;

  public static int channellogos_radio6 = 2131165617;

  public static int channellogos_radiob2 = 2131165618;

  public static int channellogos_radiobrementv = 2131165619;

  public static int channellogos_radiocapital = 2131165620;

  public static int channellogos_radioffn = 2131165621;

  public static int channellogos_radiofrance = 2131165622;

  public static int channellogos_radiohoreb = 2131165623;

  public static int channellogos_radiointereconoma = 2131165624;

  public static int channellogos_radioleipzig = 2131165625;

  public static int channellogos_radiom2o = 2131165626;

  public static int channellogos_radiomarca = 2131165627;

  public static int channellogos_radiomaria = 2131165628;

  public static int channellogos_radiomariaa = 2131165629;

  public static int channellogos_radiopaloma = 2131165630;

  public static int channellogos_radiorm = 2131165631;

  public static int channellogos_radioteletaxi = 2131165632;

  public static int channellogos_rai = 2131165633;

  public static int channellogos_rai1 = 2131165634;

  public static int channellogos_rai2 = 2131165635;

  public static int channellogos_rai3 = 2131165636;

  public static int channellogos_rai3sbz = 2131165637;

  public static int channellogos_rai4 = 2131165638;

  public static int channellogos_raifdauditorium = 2131165639;

  public static int channellogos_raigulp = 2131165640;

  public static int channellogos_raihd = 2131165641;

  public static int channellogos_raimovie = 2131165642;

  public static int channellogos_rainews = 2131165643;

  public static int channellogos_raipremium = 2131165644;

  public static int channellogos_rairadio1 = 2131165645;

  public static int channellogos_rairadio2 = 2131165646;

  public static int channellogos_rairadio3 = 2131165647;

  public static int channellogos_rairadiofd4 = 2131165648;

  public static int channellogos_raisatextra = 2131165649;

  public static int channellogos_raiscuola = 2131165650;

  public static int channellogos_raisport1 = 2131165651;

  public static int channellogos_raisport2 = 2131165652;

  public static int channellogos_raistoria = 2131165653;

  public static int channellogos_raiyoyo = 2131165654;

  public static int channellogos_rbb = 2131165655;

  public static int channellogos_rbtv = 2131165656;

  public static int channellogos_rdiociutatbadalona = 2131165657;

  public static int channellogos_rdiohospitalet = 2131165658;

  public static int channellogos_rdiosellars = 2131165659;

  public static int channellogos_really = 2131165660;

  public static int channellogos_repubblicatv = 2131165661;

  public static int channellogos_rete4 = 2131165662;

  public static int channellogos_rheinmaintv = 2131165663;

  public static int channellogos_ritaliasmi = 2131165664;

  public static int channellogos_rneradio3 = 2131165665;

  public static int channellogos_rneradio4 = 2131165666;

  public static int channellogos_rneradio5 = 2131165667;

  public static int channellogos_rneradioclasica = 2131165668;

  public static int channellogos_rneradionacional = 2131165669;

  public static int channellogos_rocksco1 = 2131165670;

  public static int channellogos_rsila1 = 2131165671;

  public static int channellogos_rtl1025tv = 2131165672;

  public static int channellogos_rtl2 = 2131165673;

  public static int channellogos_rtl4 = 2131165674;

  public static int channellogos_rtl5 = 2131165675;

  public static int channellogos_rtl7 = 2131165676;

  public static int channellogos_rtl8 = 2131165677;

  public static int channellogos_rtlcrime = 2131165678;

  public static int channellogos_rtlnitro = 2131165679;

  public static int channellogos_rtlteleletz = 2131165680;

  public static int channellogos_rtltelevision = 2131165681;

  public static int channellogos_rtltvi = 2131165682;

  public static int channellogos_rttr = 2131165683;

  public static int channellogos_rtvbodengraven = 2131165684;

  public static int channellogos_rtvdrenthe = 2131165685;

  public static int channellogos_rtvflevoland = 2131165686;

  public static int channellogos_rtvgelderland = 2131165687;

  public static int channellogos_rtvnoord = 2131165688;

  public static int channellogos_rtvoost = 2131165689;

  public static int channellogos_rtvrijnmond = 2131165690;

  public static int channellogos_rtvutrecht = 2131165691;

  public static int channellogos_russiatoday = 2131165692;

  public static int channellogos_s4cclirlun = 2131165693;

  public static int channellogos_sat1 = 2131165694;

  public static int channellogos_sat1bayern = 2131165695;

  public static int channellogos_sat1gold = 2131165696;

  public static int channellogos_sbs = 2131165697;

  public static int channellogos_sbs3 = 2131165698;

  public static int channellogos_sbs4 = 2131165699;

  public static int channellogos_sbsone = 2131165700;

  public static int channellogos_sbsradio = 2131165701;

  public static int channellogos_sbsradio1 = 2131165702;

  public static int channellogos_sbsradio2 = 2131165703;

  public static int channellogos_sbstwo = 2131165704;

  public static int channellogos_schautv = 2131165705;

  public static int channellogos_sdfsdtiroldigital = 2131165706;

  public static int channellogos_sdwestbw = 2131165707;

  public static int channellogos_sdwestrp = 2131165708;

  public static int channellogos_ser = 2131165709;

  public static int channellogos_servustv = 2131165710;

  public static int channellogos_sf1 = 2131165711;

  public static int channellogos_sfinfo = 2131165712;

  public static int channellogos_sfzwei = 2131165713;

  public static int channellogos_sixx = 2131165714;

  public static int channellogos_sky = 2131165715;

  public static int channellogos_skynews = 2131165716;

  public static int channellogos_smashhits = 2131165717;

  public static int channellogos_smiletv = 2131165718;

  public static int channellogos_smoothfm = 2131165719;

  public static int channellogos_sport1 = 2131165720;

  public static int channellogos_sportitalia = 2131165721;

  public static int channellogos_sportitalia2 = 2131165722;

  public static int channellogos_sportitalia24 = 2131165723;

  public static int channellogos_sporza = 2131165724;

  public static int channellogos_spreeradio = 2131165725;

  public static int channellogos_srfernsehen = 2131165726;

  public static int channellogos_starfm = 2131165727;

  public static int channellogos_steel = 2131165728;

  public static int channellogos_studiobrussel = 2131165729;

  public static int channellogos_studiouniversal = 2131165730;

  public static int channellogos_sunshinelive = 2131165731;

  public static int channellogos_super3 = 2131165732;

  public static int channellogos_super33xl = 2131165733;

  public static int channellogos_superrtl = 2131165734;

  public static int channellogos_swr = 2131165735;

  public static int channellogos_tagesschau24 = 2131165736;

  public static int channellogos_talksport = 2131165737;

  public static int channellogos_tdp = 2131165738;

  public static int channellogos_tele5 = 2131165739;

  public static int channellogos_telecinco = 2131165740;

  public static int channellogos_teledeporte = 2131165741;

  public static int channellogos_telemadrid = 2131165742;

  public static int channellogos_teletaxitv = 2131165743;

  public static int channellogos_televisibadalona = 2131165744;

  public static int channellogos_tendigital = 2131165745;

  public static int channellogos_tf1 = 2131165746;

  public static int channellogos_tf1hd = 2131165747;

  public static int channellogos_tf6 = 2131165748;

  public static int channellogos_thecw = 2131165749;

  public static int channellogos_thehitsradio = 2131165750;

  public static int channellogos_thistv = 2131165751;

  public static int channellogos_tmc = 2131165752;

  public static int channellogos_topuptv = 2131165753;

  public static int channellogos_tpsstar = 2131165754;

  public static int channellogos_tsr1 = 2131165755;

  public static int channellogos_tv10 = 2131165756;

  public static int channellogos_tv2 = 2131165757;

  public static int channellogos_tv3 = 2131165758;

  public static int channellogos_tv3hd = 2131165759;

  public static int channellogos_tv4 = 2131165760;

  public static int channellogos_tv4me = 2131165761;

  public static int channellogos_tv6 = 2131165762;

  public static int channellogos_tvberlin = 2131165763;

  public static int channellogos_tvdelbess = 2131165764;

  public static int channellogos_tvhalle = 2131165765;

  public static int channellogos_tvlhospitalet = 2131165766;

  public static int channellogos_tvn = 2131165767;

  public static int channellogos_tvn24 = 2131165768;

  public static int channellogos_tvncnbc = 2131165769;

  public static int channellogos_tvnhd = 2131165770;

  public static int channellogos_tvnsiedem = 2131165771;

  public static int channellogos_tvp1 = 2131165772;

  public static int channellogos_tvp2 = 2131165773;

  public static int channellogos_tvphistoria = 2131165774;

  public static int channellogos_tvpinfo = 2131165775;

  public static int channellogos_tvpkultura = 2131165776;

  public static int channellogos_tvpolonia = 2131165777;

  public static int channellogos_tvpsport = 2131165778;

  public static int channellogos_tvpuls = 2131165779;

  public static int channellogos_tvs = 2131165780;

  public static int channellogos_u105 = 2131165781;

  public static int channellogos_univision = 2131165782;

  public static int channellogos_vaughanradio = 2131165783;

  public static int channellogos_viva = 2131165784;

  public static int channellogos_vivacit = 2131165785;

  public static int channellogos_vox = 2131165786;

  public static int channellogos_w9 = 2131165787;

  public static int channellogos_w9hd = 2131165788;

  public static int channellogos_wdr = 2131165789;

  public static int channellogos_wdrfernsehen = 2131165790;

  public static int channellogos_wtv = 2131165791;

  public static int channellogos_yesterday = 2131165792;

  public static int channellogos_zdf = 2131165793;

  public static int channellogos_zdfdokukanal = 2131165794;

  public static int channellogos_zdfinfokanal = 2131165795;

  public static int channellogos_zdfkultur = 2131165796;

  /**
   * Last channellogos_ value, 2131165797. The next number, 2131165798, starts the country_ block,
   * since "co" sorts after "ch".
   */
  public static int channellogos_zdfneo = 2131165797;

  /**
   * Opens the country_ block of 77 consecutive values, 2131165798 to 2131165874, each name ending
   * in a two-letter lowercase suffix in alphabetical order. An offset k from this field stays
   * inside the block for k from 0 to 76.
   */
  public static int country_ad = 2131165798;

  public static int country_ae = 2131165799;

  public static int country_al = 2131165800;

  public static int country_ar = 2131165801;

  public static int country_at = 2131165802;

  public static int country_au = 2131165803;

  public static int country_be = 2131165804;

  public static int country_bg = 2131165805;

  public static int country_br = 2131165806;

  public static int country_bw = 2131165807;

  public static int country_by = 2131165808;

  public static int country_ca = 2131165809;

  public static int country_ch = 2131165810;

  public static int country_cl = 2131165811;

  public static int country_cn = 2131165812;

  public static int country_co = 2131165813;

  public static int country_cr = 2131165814;

  public static int country_cz = 2131165815;

  public static int country_de = 2131165816;

  public static int country_dk = 2131165817;

  public static int country_ee = 2131165818;

  public static int country_eg = 2131165819;

  public static int country_es = 2131165820;

  public static int country_fi = 2131165821;

  public static int country_fr = 2131165822;

  public static int country_gb = 2131165823;

  public static int country_gr = 2131165824;

  public static int country_hk = 2131165825;

  public static int country_hr = 2131165826;

  public static int country_hu = 2131165827;

  public static int country_id = 2131165828;

  public static int country_ie = 2131165829;

  public static int country_il = 2131165830;

  public static int country_in = 2131165831;

  public static int country_ir = 2131165832;

  public static int country_is = 2131165833;

  public static int country_it = 2131165834;

  public static int country_jm = 2131165835;

  public static int country_jp = 2131165836;

  public static int country_kr = 2131165837;

  public static int country_li = 2131165838;

  public static int country_lt = 2131165839;

  public static int country_lu = 2131165840;

  public static int country_lv = 2131165841;

  public static int country_mc = 2131165842;

  public static int country_md = 2131165843;

  public static int country_mk = 2131165844;

  public static int country_mm = 2131165845;

  public static int country_mo = 2131165846;

  public static int country_mt = 2131165847;

  public static int country_mx = 2131165848;

  public static int country_my = 2131165849;

  public static int country_nl = 2131165850;

  public static int country_no = 2131165851;

  public static int country_nz = 2131165852;

  public static int country_pe = 2131165853;

  public static int country_ph = 2131165854;

  public static int country_pl = 2131165855;

  public static int country_pt = 2131165856;

  public static int country_ro = 2131165857;

  public static int country_rs = 2131165858;

  public static int country_ru = 2131165859;

  public static int country_se = 2131165860;

  public static int country_sg = 2131165861;

  public static int country_si = 2131165862;

  public static int country_sk = 2131165863;

  public static int country_sm = 2131165864;

  /**
   * country_ss (2131165865) sits directly before country_th (2131165866), so walking values upward
   * from country_ad meets the suffixes in alphabetical order.
   */
  public static int country_ss = 2131165865;

  public static int country_th = 2131165866;

  public static int country_tr = 2131165867;

  public static int country_tw = 2131165868;

  public static int country_ua = 2131165869;

  public static int country_us = 2131165870;

  public static int country_va = 2131165871;

  public static int country_ve = 2131165872;

  public static int country_vn = 2131165873;

  /**
   * Closes the country_ block at 2131165874. current_showing_epg takes 2131165875 next because
   * "co" sorts before "cu".
   */
  public static int country_za = 2131165874;

  public static int current_showing_epg = 2131165875;

  /**
   * The dialog_ fields run from 2131165876 to 2131165881. dialog_selector_parent_control_btn_bg is
   * last at 2131165881 because "dialog_s" sorts after "dialog_p".
   */
  public static int dialog_parent_control_background = 2131165876;

  public static int dialog_parent_control_btn_bg_blue = 2131165877;

  public static int dialog_parent_control_btn_bg_gray = 2131165878;

  public static int dialog_parent_control_edit_bg = 2131165879;

  /**
   * edit_bg (2131165879) precedes edit_bg_black (2131165880), because a name sorts ahead of any
   * longer name that begins with it.
   */
  public static int dialog_parent_control_edit_bg_black = 2131165880;

  public static int dialog_selector_parent_control_btn_bg = 2131165881;

  public static int epg_vertical_arrow = 2131165882;

  /**
   * favor_heart (2131165883) and unfavor_heart (2131166043) are 160 apart, because the u- name
   * sorts near the end of the listing. Paired meanings in the names do not imply nearby numbers.
   */
  public static int favor_heart = 2131165883;

  public static int hint = 2131165884;

  public static int ic_banner = 2131165885;

  public static int ic_launcher_background = 2131165886;

  public static int image_pg_bg = 2131165887;

  /**
   * image_pg_block (2131165888) and image_pg_unblock (2131165889) are adjacent only because no
   * other image_pg_ name sorts between "block" and "unblock". image_pg_bg precedes both at
   * 2131165887.
   */
  public static int image_pg_block = 2131165888;

  public static int image_pg_unblock = 2131165889;

  /**
   * image_volume_0 to image_volume_3 hold 2131165890 to 2131165893, so a level n from 0 to 3 maps
   * to image_volume_0 + n; for example, 2 gives 2131165892, image_volume_2. A level of 4 would
   * step past the run and reach loading at 2131165894.
   */
  public static int image_volume_0 = 2131165890;

  public static int image_volume_1 = 2131165891;

  public static int image_volume_2 = 2131165892;

  public static int image_volume_3 = 2131165893;

  /**
   * No lock guards this field and it is neither volatile nor final, as with every field here. A
   * write made by one thread is therefore not guaranteed to be seen by another thread, and readers
   * get the initializer value unless something reassigns it.
   */
  public static int loading = 2131165894;

  /**
   * The local_video_ fields fill 2131165895 to 2131165918, 24 values. For most controls the
   * _selected name sorts just before its _unselected twin; exit, for example, takes 2131165896 and
   * 2131165897, so unselected equals selected + 1 there.
   */
  public static int local_video_control_bar = 2131165895;

  public static int local_video_exit_selected = 2131165896;

  public static int local_video_exit_unselected = 2131165897;

  public static int local_video_fall_back_selected = 2131165898;

  public static int local_video_fall_back_unselected = 2131165899;

  public static int local_video_fast_backward_selected = 2131165900;

  public static int local_video_fast_backward_unselected = 2131165901;

  public static int local_video_fast_forward_selected = 2131165902;

  public static int local_video_fast_forward_unselected = 2131165903;

  public static int local_video_next_selected = 2131165904;

  public static int local_video_next_unselected = 2131165905;

  public static int local_video_pause_selected = 2131165906;

  public static int local_video_pause_unselected = 2131165907;

  /**
   * The play pair breaks that pattern. play_selected is 2131165908 but play_unselected is
   * 2131165911, because the two play_speed_ names (2131165909 and 2131165910) sort between them.
   * Adding one to play_selected therefore gives play_speed_selected.
   */
  public static int local_video_play_selected = 2131165908;

  public static int local_video_play_speed_selected = 2131165909;

  public static int local_video_play_speed_unselected = 2131165910;

  public static int local_video_play_unselected = 2131165911;

  public static int local_video_pre_selected = 2131165912;

  public static int local_video_pre_unselected = 2131165913;

  /**
   * local_video_progress (2131165914) falls between the pre_ pair and the screen_aspect_ pair,
   * because "pre" sorts before "pro".
   */
  public static int local_video_progress = 2131165914;

  public static int local_video_screen_aspect_selected = 2131165915;

  public static int local_video_screen_aspect_unselected = 2131165916;

  /**
   * The seek_bar_ pair, 2131165917 and 2131165918, closes the local_video_ run.
   * media_fragment_item_bg follows at 2131165919.
   */
  public static int local_video_seek_bar_bg = 2131165917;

  public static int local_video_seek_bar_thumb = 2131165918;

  public static int media_fragment_item_bg = 2131165919;

  public static int media_item_default = 2131165920;

  public static int no_device = 2131165921;

  /**
   * no_signal holds 2131165922, and the next field, online_epg_btn_bg, holds 2131165935, so the
   * twelve numbers 2131165923 to 2131165934 belong to no field here. Past this point a field's
   * position no longer equals its value minus 2131165268: online_epg_btn_bg is at index 655 from
   * ads_default, but its value is 667 above ads_default.
   */
  public static int no_signal = 2131165922;

  /**
   * The online_epg_ fields run from 2131165935 to 2131165945, eleven values.
   */
  public static int online_epg_btn_bg = 2131165935;

  public static int online_epg_btn_little_bg = 2131165936;

  public static int online_epg_btn_little_bg_white = 2131165937;

  public static int online_epg_create_account_edit_bg_blue = 2131165938;

  public static int online_epg_create_account_edit_bg_white = 2131165939;

  public static int online_epg_dialog_select_epg = 2131165940;

  public static int online_epg_login = 2131165941;

  public static int online_epg_login_emial_password_bg = 2131165942;

  public static int online_epg_renewal_zip_edit_bg = 2131165943;

  /**
   * toggle_off (2131165944) precedes toggle_on (2131165945) because 'f' sorts before 'n'. Picking
   * one by adding a 0 or 1 to toggle_off works only while the two stay adjacent and unreassigned.
   */
  public static int online_epg_toggle_off = 2131165944;

  public static int online_epg_toggle_on = 2131165945;

  /**
   * padtv_hd_big_logo (2131165946) precedes padtv_hd_logo (2131165947) because "b" sorts before
   * "l", even though the shorter name reads as the base.
   */
  public static int padtv_hd_big_logo = 2131165946;

  public static int padtv_hd_logo = 2131165947;

  public static int pc_switch_button_selected = 2131165948;

  public static int radio = 2131165949;

  /**
   * The four recorder_ fields take 2131165950 to 2131165953. selected_focused_new (2131165951)
   * precedes selected_new (2131165952) because 'f' sorts before 'n'.
   */
  public static int recorder_new = 2131165950;

  public static int recorder_selected_focused_new = 2131165951;

  public static int recorder_selected_new = 2131165952;

  public static int recorder_unselected_focused_new = 2131165953;

  /**
   * recording (2131165954) follows the recorder_ names because "recorde" sorts before "recordi".
   * recording_background comes next at 2131165955 as the longer form.
   */
  public static int recording = 2131165954;

  public static int recording_background = 2131165955;

  public static int scan_channel_btn_blue = 2131165956;

  public static int scan_channel_btn_white = 2131165957;

  /**
   * scan_service_atsc (2131165958) and scan_service_qam (2131165959) are adjacent, as 'a' sorts
   * before 'q'.
   */
  public static int scan_service_atsc = 2131165958;

  public static int scan_service_qam = 2131165959;

  /**
   * The selector_ fields span 2131165960 to 2131165991, 32 values (2131165991 − 2131165960 + 1).
   * The local_video words inside this run (2131165967 to 2131165976) reuse control names from the
   * local_video_ run, but no fixed offset links the two runs.
   */
  public static int selector_asd_jump_blue_to_gray = 2131165960;

  public static int selector_blue_to_shallow_blue = 2131165961;

  public static int selector_bottom_settings_item_bg = 2131165962;

  public static int selector_epg_channel_adapter = 2131165963;

  public static int selector_font_black_white = 2131165964;

  public static int selector_font_black_white_no_focus = 2131165965;

  public static int selector_left_arrow = 2131165966;

  public static int selector_local_video_aspect = 2131165967;

  public static int selector_local_video_back_forward = 2131165968;

  public static int selector_local_video_exit = 2131165969;

  public static int selector_local_video_fall_back = 2131165970;

  public static int selector_local_video_fast_forward = 2131165971;

  public static int selector_local_video_next = 2131165972;

  public static int selector_local_video_pause = 2131165973;

  public static int selector_local_video_play = 2131165974;

  public static int selector_local_video_pre = 2131165975;

  public static int selector_local_video_speed = 2131165976;

  public static int selector_media_fragment_item_bg = 2131165977;

  public static int selector_online_epg_btn_blue_white = 2131165978;

  public static int selector_online_epg_channel_choose_dialog_btn_bg = 2131165979;

  public static int selector_online_epg_create_account_edit_bg_drawable = 2131165980;

  public static int selector_online_epg_login_btn_little_bg_drawable = 2131165981;

  /**
   * The _no_focus variant (2131165982) sits one above its base name (2131165981), following the
   * rule that a shorter prefix name sorts first.
   */
  public static int selector_online_epg_login_btn_little_bg_drawable_no_focus = 2131165982;

  public static int selector_online_epg_logout_dialog_btn_bg = 2131165983;

  public static int selector_pc_switch_selected = 2131165984;

  /**
   * selector_recorder (2131165985) and selector_recorder_recorded (2131165986) are adjacent for
   * the same prefix reason.
   */
  public static int selector_recorder = 2131165985;

  public static int selector_recorder_recorded = 2131165986;

  public static int selector_right_arrow = 2131165987;

  public static int selector_scan_blue_to_white = 2131165988;

  public static int selector_settings = 2131165989;

  public static int selector_shallow_blue_to_blue = 2131165990;

  public static int selector_text_white_black = 2131165991;

  /**
   * setting_bottom_item_bg (2131165992) and setting_scale (2131165993) sort before every settings_
   * name, because the underscore after "setting" precedes 's'.
   */
  public static int setting_bottom_item_bg = 2131165992;

  public static int setting_scale = 2131165993;

  /**
   * The settings_ fields take eleven values, 2131165994 to 2131166004. settings_new (2131165998)
   * and settings_selected_new (2131166001) are three apart, since pip and playback sort between
   * them.
   */
  public static int settings_audio_trace = 2131165994;

  public static int settings_channel = 2131165995;

  public static int settings_epg = 2131165996;

  public static int settings_horizontal_line = 2131165997;

  public static int settings_new = 2131165998;

  public static int settings_pip = 2131165999;

  public static int settings_playback = 2131166000;

  public static int settings_selected_new = 2131166001;

  public static int settings_settings = 2131166002;

  public static int settings_share = 2131166003;

  public static int settings_subtitle = 2131166004;

  /**
   * The shape_ fields hold nineteen values, 2131166005 to 2131166023, ordered by name just like
   * the rest of the class.
   */
  public static int shape_black_dialog_stroke = 2131166005;

  public static int shape_black_to_shallow_black = 2131166006;

  public static int shape_blue_dialog_low_blue_stroke = 2131166007;

  public static int shape_blue_to_shallow_blue = 2131166008;

  public static int shape_bottom_black_to_shallow_black = 2131166009;

  public static int shape_circle_black_white_stroke = 2131166010;

  public static int shape_circle_blue_black_stroke = 2131166011;

  public static int shape_circle_rect_ad_bg = 2131166012;

  public static int shape_circle_rect_ad_bg_blue = 2131166013;

  public static int shape_online_epg_logout_dialog_btn_bg_black = 2131166014;

  public static int shape_online_epg_logout_dialog_btn_bg_blue = 2131166015;

  public static int shape_online_epg_logout_dialog_btn_bg_gray = 2131166016;

  public static int shape_parent_control_dialog_edit_bg = 2131166017;

  public static int shape_shallow_black_to_black = 2131166018;

  public static int shape_shallow_blue_to_blue = 2131166019;

  public static int shape_white_dialog_blue_stroke = 2131166020;

  public static int shape_white_dialog_gray_stroke = 2131166021;

  public static int shape_white_dialog_stroke = 2131166022;

  public static int shape_white_dialog_stroke_pc_choose = 2131166023;

  /**
   * The bare signal (2131166024) precedes signal_00 to signal_05 (2131166025 to 2131166030). A
   * level n from 0 to 5 maps to signal_00 + n; for example, 4 gives 2131166029, signal_04.
   * signal_00 + 6 would reach splash_logo at 2131166031.
   */
  public static int signal = 2131166024;

  public static int signal_00 = 2131166025;

  public static int signal_01 = 2131166026;

  public static int signal_02 = 2131166027;

  public static int signal_03 = 2131166028;

  public static int signal_04 = 2131166029;

  public static int signal_05 = 2131166030;

  public static int splash_logo = 2131166031;

  /**
   * sun_21, sun_41 and sun_43 take 2131166032 to 2131166034. sun_all sorts last at 2131166035
   * because digits precede letters.
   */
  public static int sun_21 = 2131166032;

  public static int sun_41 = 2131166033;

  public static int sun_43 = 2131166034;

  public static int sun_all = 2131166035;

  /**
   * switch_button_off (2131166036) precedes switch_button_on (2131166037), the same off-before-on
   * order as the online_epg_ toggle pair.
   */
  public static int switch_button_off = 2131166036;

  public static int switch_button_on = 2131166037;

  public static int test_bbc_channel = 2131166038;

  /**
   * test_program holds 2131166039 and the next field, triangle, holds 2131166042, so 2131166040
   * and 2131166041 belong to no field here. This is the second jump in the sequence.
   */
  public static int test_program = 2131166039;

  public static int triangle = 2131166042;

  public static int unfavor_heart = 2131166043;

  /**
   * Highest value and last field, 2131166044. With both jumps, the class covers 2131166044 −
   * 2131165268 + 1 = 777 numbers using 763 fields, the 14 unused numbers being the 12 after
   * no_signal and the 2 after test_program.
   */
  public static int vertical_line = 2131166044;
}
