package com.cytevik.hydrostation;

/** Application-specific resources */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int AllarmON = 0x7f050000;
    public static int black = 0x7f050022;
    public static int btnchangeBgrd = 0x7f050029;
    public static int colorAccent = 0x7f050030;
    public static int colorBordoBgrd = 0x7f050031;
    public static int colorGroundMenu = 0x7f050032;
    public static int colorPrimary = 0x7f050033;
    public static int colorPrimaryBgrd = 0x7f050034;
    public static int colorPrimaryDark = 0x7f050035;
    public static int colorbuttonBgrd = 0x7f050036;
    public static int coloreSfumaturaEnd = 0x7f050037;
    public static int coloreSfumaturaStart = 0x7f050038;
    public static int darkgray = 0x7f050039;
    public static int ic_launcher_background = 0x7f05006a;
    public static int lightgray = 0x7f05006b;
    public static int middlegray = 0x7f0502c0;
    public static int orange = 0x7f0502fa;
    public static int powerON = 0x7f0502fb;
    public static int powerOff = 0x7f0502fc;
    public static int powerWAIT = 0x7f0502fd;
    public static int textValUpdate = 0x7f050312;
    public static int tintColor = 0x7f050313;
    public static int warningActivated = 0x7f050316;
    public static int warningDeactivated = 0x7f050317;
    public static int white = 0x7f050318;
  }

  public static final class drawable {
    private drawable() {}

    public static int arrow_back_24 = 0x7f070078;
    public static int background_gradient = 0x7f07007b;
    public static int background_gradient_ctrl = 0x7f07007c;
    public static int baseline_add_image_resource = 0x7f07007d;
    public static int baseline_bluetooth_24 = 0x7f07007e;
    public static int baseline_flag_24 = 0x7f07007f;
    public static int baseline_mail_24 = 0x7f070080;
    public static int baseline_meno_24 = 0x7f070081;
    public static int baseline_plus_24 = 0x7f070082;
    public static int baseline_power_settings_64 = 0x7f070083;
    public static int baseline_warning_amber_24 = 0x7f070084;
    public static int border_button_background = 0x7f070085;
    public static int btnchangeval = 0x7f07008e;
    public static int button_active = 0x7f07008f;
    public static int button_background = 0x7f070090;
    public static int cerchio = 0x7f070091;
    public static int circle_btn = 0x7f070092;
    public static int current = 0x7f070093;
    public static int custom_button = 0x7f070094;
    public static int dialogbg = 0x7f07009a;
    public static int divider = 0x7f07009b;
    public static int drop = 0x7f07009c;
    public static int edit = 0x7f07009d;
    public static int facebook = 0x7f07009e;
    public static int flag_de_c = 0x7f07009f;
    public static int flag_es_c = 0x7f0700a0;
    public static int flag_fr_c = 0x7f0700a1;
    public static int flag_it_c = 0x7f0700a2;
    public static int flag_pl_c = 0x7f0700a3;
    public static int flag_uk_c = 0x7f0700a4;
    public static int hydrostation = 0x7f0700a5;
    public static int ic_launcher_background = 0x7f0700aa;
    public static int ic_launcher_foreground = 0x7f0700ab;
    public static int image_roundle = 0x7f0700b4;
    public static int linkedin = 0x7f0700b5;
    public static int list_item = 0x7f0700b6;
    public static int loading = 0x7f0700b7;
    public static int logo_cytevik = 0x7f0700b8;
    public static int logo_cytevik_v = 0x7f0700b9;
    public static int logo_hydrostation = 0x7f0700ba;
    public static int mail = 0x7f0700c6;
    public static int nav_back = 0x7f0700f6;
    public static int nav_contact = 0x7f0700f7;
    public static int nav_logout = 0x7f0700f8;
    public static int phone = 0x7f070106;
    public static int pressure = 0x7f070107;
    public static int rounded_button = 0x7f070108;
    public static int rounded_setbtn = 0x7f070109;
    public static int shadow = 0x7f07010a;
    public static int start = 0x7f07010b;
    public static int stop = 0x7f07010c;
    public static int website = 0x7f070110;
  }

  public static final class font {
    private font() {}

    public static int font = 0x7f080000;
    public static int roboto_black = 0x7f080001;
    public static int roboto_bold = 0x7f080002;
    public static int roboto_light = 0x7f080003;
  }

  public static final class id {
    private id() {}

    public static int LV_Listview = 0x7f090005;
    public static int bottomUpdateParams = 0x7f090060;

    /** Pulsante DECREMENTO pressione Delta */
    public static int btnDecDeltaPress = 0x7f090065;

    /** Pulsante DECREMENTO pressione di Target */
    public static int btnDecPressTarget = 0x7f090066;

    /** Pulsante INCREMENTO pressione Delta */
    public static int btnIncDeltaPress = 0x7f090067;

    /** Pulsante INCREMENTO pressione di Target */
    public static int btnIncPressTarget = 0x7f090068;

    public static int btn_back = 0x7f090069;
    public static int btn_device = 0x7f09006a;
    public static int btn_discoveryDevice = 0x7f09006b;
    public static int btn_help = 0x7f09006c;
    public static int btn_help_device = 0x7f09006d;
    public static int callphone = 0x7f090071;
    public static int contatti = 0x7f09008a;
    public static int countdown_textView = 0x7f090091;
    public static int createText = 0x7f090094;
    public static int drawer_layout = 0x7f0900b5;
    public static int email = 0x7f0900be;
    public static int fondo_pagina = 0x7f0900d4;
    public static int frame_container = 0x7f0900d7;
    public static int help_info = 0x7f0900e3;
    public static int iV_Error = 0x7f0900e9;
    public static int iV_statusDeviceCol = 0x7f0900ea;
    public static int ibBtnPower = 0x7f0900eb;
    public static int imageLogo_v = 0x7f0900f2;
    public static int imageName = 0x7f0900f3;
    public static int imageNameStart = 0x7f0900f4;
    public static int imageView = 0x7f0900f5;
    public static int imageViewList = 0x7f0900f6;
    public static int image_roundle = 0x7f0900f7;
    public static int info = 0x7f0900fb;
    public static int ivConnect = 0x7f090100;
    public static int ivEditDevice = 0x7f090101;
    public static int ivStartSearch = 0x7f090102;
    public static int label_page = 0x7f090105;
    public static int layoutBtn = 0x7f090108;
    public static int layoutBtn1 = 0x7f090109;
    public static int layoutdelta = 0x7f09010a;
    public static int layoutlavoro = 0x7f09010b;
    public static int listViewDevicePaired = 0x7f090113;
    public static int listViewLang = 0x7f090114;
    public static int listViewMenu = 0x7f090115;
    public static int listView_deviceFound = 0x7f090116;
    public static int llListViewDevices = 0x7f090118;
    public static int llListViewDevicesTesto = 0x7f090119;
    public static int logoicon = 0x7f09011b;
    public static int messaggio_aiuto = 0x7f090138;
    public static int name_page = 0x7f09015a;
    public static int nav_contatti = 0x7f09015b;
    public static int nav_version = 0x7f09015e;
    public static int nav_view = 0x7f09015f;
    public static int pagina_attiva = 0x7f090187;
    public static int pagina_discovery = 0x7f090188;
    public static int pagina_lingua = 0x7f090189;
    public static int pagina_menu = 0x7f09018a;
    public static int pagina_mydevice = 0x7f09018b;
    public static int ricerca_device = 0x7f0901a1;
    public static int socialFacebook = 0x7f0901d0;
    public static int socialLinkedIn = 0x7f0901d1;
    public static int stato_device = 0x7f0901e5;

    /** Corrente */
    public static int tV_Corrente = 0x7f0901eb;

    public static int tV_Error = 0x7f0901ec;

    /** Visualizzazione frequenza */
    public static int tV_Frequenza = 0x7f0901ed;

    public static int tV_Pressione = 0x7f0901ee;
    public static int tV_PressioneLav = 0x7f0901ef;
    public static int tV_dealtaStart = 0x7f0901f0;
    public static int textViewList = 0x7f090206;
    public static int toolbar_top = 0x7f090215;
    public static int tvDeviceConnect = 0x7f090221;
    public static int tvListViewDevicesName = 0x7f090222;
    public static int tvStatusDevice = 0x7f090223;
    public static int webSite = 0x7f090232;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 0x7f0c001c;
    public static int activity_splash = 0x7f0c001d;
    public static int bottomsheetlayout = 0x7f0c001e;
    public static int fragment_contatti = 0x7f0c002f;
    public static int fragment_ctrl_device = 0x7f0c0030;
    public static int fragment_discovery_device = 0x7f0c0031;
    public static int fragment_lingua = 0x7f0c0032;
    public static int fragment_main = 0x7f0c0033;
    public static int fragment_menu = 0x7f0c0034;
    public static int fragment_my_device = 0x7f0c0035;
    public static int label_page = 0x7f0c0036;
    public static int list_item = 0x7f0c0037;
    public static int listview_devices = 0x7f0c0038;
    public static int nav_header = 0x7f0c006c;
    public static int toolbar = 0x7f0c0077;
  }

  public static final class menu {
    private menu() {}

    public static int nav_menu = 0x7f0e0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;
    public static int ic_launcher_foreground = 0x7f0f0001;
    public static int ic_launcher_round = 0x7f0f0002;
  }

  public static final class raw {
    private raw() {}

    public static int gong = 0x7f110000;
  }

  public static final class string {
    private string() {}

    public static int BTFind = 0x7f120000;
    public static int BTOnOff = 0x7f120001;
    public static int BTPaired = 0x7f120002;
    public static int BondBonded = 0x7f120003;
    public static int BondBonding = 0x7f120004;
    public static int Client = 0x7f120005;
    public static int ConnectGatt = 0x7f120006;
    public static int Connecting = 0x7f120007;
    public static int ConnessioneFallita = 0x7f120008;
    public static int Connesso = 0x7f120009;
    public static int Disconnesso = 0x7f12000a;
    public static int DiscoverServices = 0x7f12000b;
    public static int NotFound = 0x7f12000c;
    public static int RequestPermission = 0x7f12000d;
    public static int StatoConnessioneDispositivo = 0x7f12000e;
    public static int addDevice = 0x7f12002a;

    /** Project Name */
    public static int app_name = 0x7f12002c;

    /** Attesa Connessione */
    public static int attesa_connessione = 0x7f12002e;

    /** Cerca Dispositivo */
    public static int bottone_ricerca = 0x7f120035;

    /** Chiama il numero */
    public static int call = 0x7f120036;

    /** Chiudi Barra Navigazione */
    public static int close_nav = 0x7f12003b;

    /** Contatti */
    public static int contacts = 0x7f12003c;

    /** Corrente */
    public static int corrente = 0x7f12003d;

    public static int delta_di_ripartenza_bar = 0x7f12003e;
    public static int device_connect = 0x7f120040;

    /** Dispositivo Connesso */
    public static int device_connected = 0x7f120041;

    /** Stringa Visualizzazione Device ID */
    public static int device_id = 0x7f120042;

    /** Link indirizzo mail per contatto */
    public static int email = 0x7f120043;

    /** Error String */
    public static int errString_C01 = 0x7f120044;

    /** Error String */
    public static int errString_E01 = 0x7f120045;

    /** Error String */
    public static int errString_E02 = 0x7f120046;

    /** Error String */
    public static int errString_E03 = 0x7f120047;

    /** Error String */
    public static int errString_E04 = 0x7f120048;

    /** Error String */
    public static int errString_E06 = 0x7f120049;

    /** Error String */
    public static int errString_H01 = 0x7f12004a;

    /** Error String */
    public static int errString_H02 = 0x7f12004b;

    /** Trovato */
    public static int found_device = 0x7f120051;

    /** Frequenza Rilevata */
    public static int frequenza = 0x7f120052;

    /** Impostazioni della applicazione interne */
    public static int impostazioni = 0x7f120055;

    /** Lingua */
    public static int language = 0x7f120057;

    /** Aiuto */
    public static int menu_help = 0x7f12007e;

    /** I miei dispositivi */
    public static int miei_device = 0x7f12007f;

    /** Hai bisogno di assistenza */
    public static int need_assistent = 0x7f1200c0;

    /** Apri Barra di Navigazione */
    public static int open_nav = 0x7f1200c1;

    public static int pressione_di_lavoro_bar = 0x7f1200c7;
    public static int pressione_di_ripartenza_bar = 0x7f1200c8;
    public static int pressione_lavoro = 0x7f1200c9;
    public static int resta_aggiornato = 0x7f1200ca;

    /** Social Facebook */
    public static int seguici_su_facebook = 0x7f1200cf;

    /** Social linkedin */
    public static int seguici_su_linkedIn = 0x7f1200d0;

    /** Lingue disponibili */
    public static int seleziona_lingua = 0x7f1200d1;

    /** Stato di connessione device */
    public static int stato_device = 0x7f1200d4;

    public static int telefono = 0x7f1200d6;

    /** Link indirizzo WEB per contatto */
    public static int visita_il_nostro_sito_web = 0x7f1200d7;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f13000b;
    public static int ImageButtonIcon = 0x7f130123;
    public static int ImageDatoUpdate = 0x7f130124;
    public static int Theme_NavigationDrawer_Dark = 0x7f130274;
    public static int Theme_NavigationDrawer_Light = 0x7f130275;
    public static int btnmove = 0x7f130461;
    public static int buttonStyle = 0x7f130462;
    public static int button_app = 0x7f130463;
    public static int button_app_active = 0x7f130464;
    public static int compTextList = 0x7f130465;
    public static int compTextView = 0x7f130466;
    public static int linerLayoutSetting = 0x7f130467;
    public static int textView_error = 0x7f130468;
    public static int textView_link = 0x7f130469;
    public static int textView_normal = 0x7f13046a;
    public static int title_btn = 0x7f13046b;
    public static int title_page = 0x7f13046c;
    public static int title_param = 0x7f13046d;
    public static int val_change = 0x7f13046e;
    public static int val_paramMod = 0x7f13046f;
    public static int val_paramUpd = 0x7f130470;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f150000;
    public static int data_extraction_rules = 0x7f150001;
  }
}
