/*
 * Shows a tappable list of region names for one entry of a built-in table and hands the tapped
 * name back to the screen that opened it. The table is an array of strings, each holding many
 * names joined with "|". An index read from Countrylist.selectedCountryPosition when the activity
 * object is built picks one string. onCreate splits that string into rows and binds them to a
 * ListView through an ArrayAdapter. A tap on a row puts that name into a result Intent under
 * "itemname1", marks the result RESULT_OK and closes the screen; the menu and resume hooks only
 * inflate a menu and write a log line.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.FragmentActivity

/**
 * Activity that lets the user pick one name from the region group chosen by po and returns it as
 * an activity result. It extends FragmentActivity but hosts no fragments itself; everything is set
 * up in onCreate. The caller has to start it in a way that delivers results (for example
 * startActivityForResult or the Activity Result API), otherwise the chosen name set in the click
 * handler reaches no one. If the user leaves with Back instead of tapping a row, no result is set
 * here, so the caller gets RESULT_CANCELED with no data.
 */
class Statelist : FragmentActivity() {
	/**
	 * Human-readable label used only inside the log message written in onResume; changing it
	 * alters nothing but that log text.
	 */
	private val name = "Statelist Screen"
	/**
	 * Set once in onCreate and null before then, which is why every later use goes through !!. Any
	 * code touching it before onCreate has run, or after a failed lookup, would throw. It is
	 * public and mutable, so outside code could replace it. The click handler reads it again at
	 * click time rather than capturing the local adapter, so a replacement would change which list
	 * getItemAtPosition is asked.
	 */
	var listView: ListView? = null
	/**
	 * Read once, when this activity object is constructed and before onCreate runs. Later changes
	 * to Countrylist.selectedCountryPosition do not reach this instance. After a configuration change the activity is
	 * recreated, so the new instance reads it again. The value must lie in 0 until state.size;
	 * otherwise state[po] throws in onCreate and the screen never shows.
	 */
	var po = Countrylist.selectedCountryPosition
	/**
	 * Lookup table of region groups: each array element is one group, and inside it the names are
	 * separated by "|". The element's position is the only link to the index read into po, so
	 * inserting, removing or reordering an element shifts every later group onto a different
	 * index. Each group spans several source lines joined with +; every continuation piece starts
	 * with "|", and a join without "|" would fuse two names into one row. A comma between pieces,
	 * rather than +, would create an extra element and shift the indices after it. For example,
	 * index 0 begins "Alabama|Alaska|..." and index 9 is just "Anguilla", a one-row group.
	 */
	var state = arrayOf(
		"Alabama|Alaska|Arizona|Arkansas|California|Colorado|Connecticut"
				+ "|Delaware|District of Columbia|Florida|Georgia" +
				"|Hawaii|Idaho|Illinois|Indiana|Iowa|Kansas|Kentucky|Louisiana|Maine|Maryland|Massachusetts|Michigan"
				+ "|Minnesota|Mississippi|Missouri|Montana|Nebraska" +
				"|Nevada|New Hampshire|New Jersey|New Mexico|New York|North Carolina|North Dakota|Ohio|Oklahoma|Oregon" +
				"|Pennsylvania|Rhode Island|South Carolina|South Dakota|Tennessee|Texas|Utah|Vermont|Virginia|Washington"
				+ "|West Virginia|Wisconsin|Wyoming",
		"Alberta|British Columbia|Manitoba|New Brunswick|Newfoundland|Northwest Territories|Nova Scotia|Nunavut"
				+ "|Ontario|Prince Edward Island|Quebec|Saskatchewan|Yukon Territory",
		"Barking and Dagenham|Barnet|Barnsley|Bath and North East Somerset|Bedfordshire|Bexley|Birmingham|Blackburn with Darwen|Blackpool"
				+ "|Bolton|Bournemouth|Bracknell Forest|Bradford|Brent|Brighton and Hove|Bromley|Buckinghamshire" +
				"|Bury|Calderdale|Cambridgeshire|Camden|Cheshire|City of Bristol|City of Kingston upon Hull" +
				"|City of London|Cornwall|Coventry|Croydon|Cumbria|Darlington|Derby|Derbyshire" +
				"|Devon|Doncaster|Dorset|Dudley|Durham|Ealing|East Riding of Yorkshire|East Sussex" +
				"|Enfield|Essex|Gateshead|Gloucestershire|Greenwich|Hackney|Halton|Hammersmith and Fulham" +
				"|Hampshire|Haringey|Harrow|Hartlepool|Havering|Herefordshire|Hertfordshire|Hillingdon|Hounslow|Isle of Wight|Islington" +
				"|Kensington and Chelsea|Kent|Kingston upon Thames|Kirklees|Knowsley|Lambeth|Lancashire" +
				"|Leeds|Leicester|Leicestershire|Lewisham|Lincolnshire|Liverpool|Luton|Manchester" +
				"|Medway|Merton|Middlesbrough|Milton Keynes|Newcastle upon Tyne" +
				"|Newham|Norfolk|North East Lincolnshire|North Lincolnshire|North Somerset|North Tyneside" + "|North Yorkshire|Northamptonshire|Northumberland" +
				"|Nottingham|Nottinghamshire|Oldham|Oxfordshire" +
				"|Peterborough|Plymouth|Poole|Portsmouth|Reading|Redbridge|Redcar and Cleveland|Richmond upon Thames|Rochdale|Rotherham|Rutland|Salford|Sandwell|Sefton" +
				"|Sheffield|Shropshire|Slough|Solihull|Somerset|South Gloucestershire" +
				"|South Tyneside|Southampton|Southend-on-Sea|Southwark|St. Helens" +
				"|Staffordshire|Stockport|Stockton-on-Tees|Stoke-on-Trent|Suffolk|Sunderland|Surrey|Sutton|Swindon" +
				"|Tameside|Telford and Wrekin|Thurrock|Torbay|Tower Hamlets|Trafford" +
				"|Wakefield|Walsall|Waltham Forest|Wandsworth|Warrington|Warwickshire|West Berkshire" +
				"|West Sussex|Westminster|Wigan|Wiltshire|Windsor and Maidenhead|Wirral|Wokingham|Wolverhampton" +
				"|Worcestershire|York",
		"Australian Capital Territory|New South Wales|Northern Territory|Queensland" +
				"|South Australia|Tasmania|Victoria|Western Australia",
		"Badakhshan|Badghis|Baghlan|Balkh|Bamian|Farah|Faryab|Ghazni|Ghowr" +
				"|Helmand|Herat|Jowzjan|Kabol|Kandahar|Kapisa|Konar|Kondoz" + "|Laghman|Lowgar|Nangarhar|Nimruz|Oruzgan|Paktia|Paktika|Parvan|Samangan|Sar-e Pol" +
				"|Takhar|Vardak|Zabol",
		"Berat|Bulqize|Delvine|Devoll (Bilisht)|Diber (Peshkopi)|Durres|Elbasan" +
				"|Fier|Gjirokaster|Gramsh|Has (Krume)|Kavaje" + "|Kolonje (Erseke)|Korce|Kruje|Kucove|Kukes|Kurbin|Lezhe|Librazhd" +
				"|Lushnje|Malesi e Madhe (Koplik)|Mallakaster (Ballsh)|Mat (Burrel)|Mirdite (Rreshen)|Peqin" +
				"|Permet|Pogradec|Puke|Sarande|Shkoder|Skrapar (Corovode)|Tepelene|Tirane (Tirana)" +
				"|Tirane (Tirana)|Tropoje (Bajram Curri)|Vlore",
		"Adrar|Ain Defla|Ain Temouchent|Alger|Annaba|Batna|Bechar" +
				"|Bejaia|Biskra|Blida|Bordj Bou Arreridj" +
				"|Bouira|Boumerdes|Chlef|Constantine|Djelfa|El Bayadh" +
				"|El Oued|El Tarf|Ghardaia|Guelma|Illizi|Jijel" +
				"|Khenchela|Laghouat|M'Sila|Mascara|Medea|Mila|Mostaganem|Naama" +
				"|Oran|Ouargla|Oum el Bouaghi|Relizane" + "|Saida|Setif|Sidi Bel Abbes|Skikda|Souk Ahras|Tamanghasset|Tebessa" +
				"|Tiaret|Tindouf|Tipaza|Tissemsilt|Tizi Ouzou|Tlemcen",
		"Eastern|Manu'a|Rose Island|Swains Island|Western",
		"Andorra la Vella|Bengo|Benguela|Bie|Cabinda|Canillo|Cuando Cubango" +
				"|Cuanza Norte|Cuanza Sul|Cunene|Encamp|Escaldes-Engordany" +
				"|Huambo|Huila|La Massana|Luanda|Lunda Norte|Lunda Sul" + "|Malanje|Moxico|Namibe|Ordino|Sant Julia de Loria|Uige|Zaire", "Anguilla", "Antartica",
		"Barbuda|Redonda|Saint George|Saint John|Saint Mary|Saint Paul|Saint Peter|Saint Philip",
		"Antartica e Islas del Atlantico Sur|Buenos Aires|Buenos Aires Capital Federal" +
				"|Catamarca|Chaco|Chubut|Cordoba|Corrientes" +
				"|Entre Rios|Formosa|Jujuy|La Pampa|La Rioja" + "|Mendoza|Misiones|Neuquen|Rio Negro|Salta|San Juan|San Luis" +
				"|Santa Cruz|Santa Fe|Santiago del Estero" +
				"|Tierra del Fuego|Tucuman",
		"Aragatsotn|Ararat|Armavir|Geghark'unik'|Kotayk'|Lorri|Shirak|Syunik'" +
				"|Tavush|Vayots' Dzor|Yerevan",
		"Aruba", "Ashmore and Cartier Island",
		"Burgenland|Kaernten|Niederoesterreich|Oberoesterreich|Salzburg|Steiermark" +
				"|Tirol|Vorarlberg|Wien",
		"Abseron Rayonu|Agcabadi Rayonu|Agdam Rayonu|Agdas Rayonu|Agstafa Rayonu|Agsu Rayonu" +
				"|Ali Bayramli Sahari|Astara Rayonu|Baki Sahari|Balakan Rayonu|Barda Rayonu|Beylaqan Rayonu" +
				"|Bilasuvar Rayonu|Cabrayil Rayonu|Calilabad Rayonu|Daskasan Rayonu|Davaci Rayonu" +
				"|Fuzuli Rayonu|Gadabay Rayonu|Ganca Sahari|Goranboy Rayonu|Goycay Rayonu" + "|Haciqabul Rayonu|Imisli Rayonu|Ismayilli Rayonu|Kalbacar Rayonu|Kurdamir Rayonu" +
				"|Lacin Rayonu|Lankaran Rayonu|Lankaran Sahari|Lerik Rayonu|Masalli Rayonu" + "|Mingacevir Sahari|Naftalan Sahari|Naxcivan Muxtar Respublikasi|Neftcala Rayonu" +
				"|Oguz Rayonu|Qabala Rayonu|Qax Rayonu|Qazax Rayonu|Qobustan Rayonu" +
				"|Quba Rayonu|Qubadli Rayonu|Qusar Rayonu|Saatli Rayonu|Sabirabad Rayonu" + "|Saki Rayonu|Saki Sahari|Salyan Rayonu|Samaxi Rayonu|Samkir Rayonu" +
				"|Samux Rayonu|Siyazan Rayonu|Sumqayit Sahari|Susa Rayonu" + "|Susa Sahari|Tartar Rayonu|Tovuz Rayonu|Ucar Rayonu|Xacmaz Rayonu" +
				"|Xankandi Sahari|Xanlar Rayonu|Xizi Rayonu|Xocali Rayonu" +
				"|Xocavand Rayonu|Yardimli Rayonu|Yevlax Rayonu|Yevlax Sahari" + "|Zangilan Rayonu|Zaqatala Rayonu|Zardab Rayonu",
		"Acklins and Crooked Islands|Bimini|Cat Island|Exuma|Freeport|Fresh Creek|Governor's Harbour|Green Turtle Cay|Harbour Island" +
				"|High Rock|Inagua|Kemps Bay|Long Island|Marsh Harbour|Mayaguana" +
				"|New Providence|Nicholls Town and Berry Islands|Ragged Island|Rock Sound|San Salvador and Rum Cay|Sandy Point",
		"Al Hadd|Al Manamah|Al Mintaqah al Gharbiyah|Al Mintaqah al Wusta" +
				"|Al Mintaqah ash Shamaliyah|Al Muharraq|Ar Rifa' wa al Mintaqah al Janubiyah|Jidd Hafs" +
				"|Juzur Hawar|Madinat 'Isa|Madinat Hamad|Sitrah",
		"Barguna|Barisal|Bhola|Jhalokati|Patuakhali|Pirojpur|Bandarban" +
				"|Brahmanbaria|Chandpur|Chittagong|Comilla" + "|Cox's Bazar|Feni|Khagrachari|Lakshmipur" +
				"|Noakhali|Rangamati|Dhaka|Faridpur|Gazipur|Gopalganj|Jamalpur|Kishoreganj|Madaripur|Manikganj" + "|Munshiganj|Mymensingh|Narayanganj|Narsingdi" +
				"|Netrokona|Rajbari|Shariatpur|Sherpur|Tangail|Bagerhat" +
				"|Chuadanga|Jessore|Jhenaidah|Khulna|Kushtia" + "|Magura|Meherpur|Narail|Satkhira|Bogra|Dinajpur|Gaibandha" +
				"|Jaipurhat|Kurigram|Lalmonirhat|Naogaon" + "|Natore|Nawabganj|Nilphamari|Pabna|Panchagarh" +
				"|Rajshahi|Rangpur|Sirajganj|Thakurgaon|Habiganj|Maulvi bazar" + "|Sunamganj|Sylhet",
		"Bridgetown|Christ Church|Saint Andrew|Saint George|Saint James|Saint John" +
				"|Saint Joseph|Saint Lucy|Saint Michael|Saint Peter" +
				"|Saint Philip|Saint Thomas",
		"Brestskaya (Brest)|Homyel'skaya (Homyel')|Horad Minsk|Hrodzyenskaya (Hrodna)|Mahilyowskaya (Mahilyow)|Minskaya" +
				"|Vitsyebskaya (Vitsyebsk)",
		"Antwerpen|Brabant Wallon|Brussels Capitol Region|Hainaut|Liege|Limburg|Luxembourg" +
				"|Namur|Oost-Vlaanderen|Vlaams Brabant|West-Vlaanderen",
		"Belize|Cayo|Corozal|Orange Walk|Stann Creek|Toledo",
		"Alibori|Atakora|Atlantique|Borgou|Collines|Couffo" + "|Donga|Littoral|Mono|Oueme|Plateau|Zou",
		"Devonshire|Hamilton|Hamilton|Paget|Pembroke|Saint George|Saint Georges|Sandys|Smiths|Southampton|Warwick",
		"Bumthang|Chhukha|Chirang|Daga|Geylegphug|Ha|Lhuntshi|Mongar|Paro|Pemagatsel|Punakha" +
				"|Samchi|Samdrup Jongkhar|Shemgang|Tashigang|Thimphu" + "|Tongsa|Wangdi Phodrang",
		"Beni|Chuquisaca|Cochabamba|La Paz|Oruro" + "|Pando|Potosi|Santa Cruz|Tarija",
		"Federation of Bosnia and Herzegovina|Republika Srpska",
		"Central|Chobe|Francistown|Gaborone|Ghanzi|Kgalagadi|Kgatleng|Kweneng" +
				"|Lobatse|Ngamiland|North-East|Selebi-Pikwe|South-East" + "|Southern",
		"Acre|Alagoas|Amapa|Amazonas|Bahia|Ceara|Distrito Federal|Espirito Santo|Goias|Maranhao" +
				"|Mato Grosso|Mato Grosso do Sul|Minas Gerais|Para" +
				"|Paraiba|Parana|Pernambuco|Piaui|Rio de Janeiro|Rio Grande do Norte|Rio Grande do Sul|Rondonia" +
				"|Roraima|Santa Catarina|Sao Paulo|Sergipe" + "|Tocantins",
		"Anegada|Jost Van Dyke|Tortola|Virgin Gorda", "Belait|Brunei and Muara|Temburong" +
				"|Tutong",
		"Blagoevgrad|Burgas|Dobrich|Gabrovo|Khaskovo|Kurdzhali|Kyustendil|Lovech" +
				"|Montana|Pazardzhik|Pernik|Pleven|Plovdiv|Razgrad" + "|Ruse|Shumen|Silistra|Sliven|Smolyan|Sofiya|Sofiya-Grad|Stara Zagora" +
				"|Turgovishte|Varna|Veliko Turnovo|Vidin|Vratsa|Yambol",
		"Bale|Bam|Banwa|Bazega|Bougouriba|Boulgou|Boulkiemde" +
				"|Comoe|Ganzourgou|Gnagna|Gourma|Houet|Ioba" +
				"|Kadiogo|Kenedougou|Komandjari|Kompienga|Kossi|Koupelogo|Kouritenga" + "|Kourweogo|Leraba|Loroum|Mouhoun|Nahouri|Namentenga|Naumbiel" +
				"|Nayala|Oubritenga|Oudalan|Passore|Poni|Samentenga|Sanguie" +
				"|Seno|Sissili|Soum|Sourou|Tapoa|Tuy|Yagha|Yatenga|Ziro|Zondomo" + "|Zoundweogo",
		"Ayeyarwady|Bago|Chin State|Kachin State|Kayah State|Kayin State" +
				"|Magway|Mandalay|Mon State|Rakhine State|Sagaing" +
				"|Shan State|Tanintharyi|Yangon",
		"Bubanza|Bujumbura|Bururi|Cankuzo|Cibitoke|Gitega|Karuzi|Kayanza|Kirundo" +
				"|Makamba|Muramvya|Muyinga|Mwaro|Ngozi|Rutana|Ruyigi",
		"Banteay Mean Cheay|Batdambang|Kampong Cham|Kampong Chhnang|Kampong Spoe|Kampong Thum|Kampot|Kandal|Kaoh Kong|Keb" +
				"|Kracheh|Mondol Kiri|Otdar Mean Cheay|Pailin" + "|Phnum Penh|Pouthisat|Preah Seihanu (Sihanoukville)" +
				"|Preah Vihear|Prey Veng|Rotanah Kiri|Siem Reab" +
				"|Stoeng Treng|Svay Rieng|Takev",
		"Adamaoua|Centre|Est|Extreme-Nord|Littoral|Nord|Nord-Ouest|Ouest" + "|Sud|Sud-Ouest",
		"Boa Vista|Brava|Maio|Mosteiros|Paul|Porto Novo|Praia" +
				"|Ribeira Grande|Sal|Santa Catarina|Santa Cruz|Sao Domingos|Sao Filipe" +
				"|Sao Nicolau|Sao Vicente|Tarrafal",
		"Creek|Eastern|Midland|South Town|Spot Bay|Stake Bay|West End|Western",
		"Bamingui-Bangoran|Bangui|Basse-Kotto|Gribingui|Haut-Mbomou" +
				"|Haute-Kotto|Haute-Sangha|Kemo-Gribingui|Lobaye|Mbomou" +
				"|Nana-Mambere|Ombella-Mpoko|Ouaka|Ouham|Ouham-Pende|Sangha" + "|Vakaga",
		"Batha|Biltine|Borkou-Ennedi-Tibesti|Chari-Baguirmi|Guera|Kanem|Lac|Logone Occidental|Logone Oriental|Mayo-Kebbi|Moyen-Chari" +
				"|Ouaddai|Salamat|Tandjile",
		"Aisen del General Carlos Ibanez del Campo|Antofagasta|Araucania" +
				"|Atacama|Bio-Bio|Coquimbo|Libertador General Bernardo O'Higgins|Los Lagos" +
				"|Magallanes y de la Antartica Chilena|Maule|Region Metropolitana (Santiago)|Tarapaca" + "|Valparaiso",
		"Anhui|Beijing|Chongqing|Fujian|Gansu" +
				"|Guangdong|Guangxi|Guizhou|Hainan|Hebei" +
				"|Heilongjiang|Henan|Hubei|Hunan|Jiangsu|Jiangxi|Jilin|Liaoning" +
				"|Nei Mongol|Ningxia|Qinghai|Shaanxi|Shandong|Shanghai" + "|Shanxi|Sichuan|Tianjin|Xinjiang|Xizang (Tibet)|Yunnan|Zhejiang",
		"Christmas Island", "Clipperton Island",
		"Direction Island|Home Island|Horsburgh Island|North Keeling Island|South Island|West Island",
		"Amazonas|Antioquia|Arauca|Atlantico|Bolivar|Boyaca|Caldas|Caqueta" +
				"|Casanare|Cauca|Cesar|Choco|Cordoba|Cundinamarca" +
				"|Distrito Capital de Santa Fe de Bogota|Guainia|Guaviare|Huila|La Guajira|Magdalena" +
				"|Meta|Narino|Norte de Santander|Putumayo|Quindio" +
				"|Risaralda|San Andres y Providencia|Santander|Sucre|Tolima|Valle del Cauca" + "|Vaupes|Vichada",
		"Anjouan (Nzwani)|Domoni|Fomboni|Grande Comore (Njazidja)|Moheli (Mwali)" +
				"|Moroni|Moutsamoudou",
		"Bandundu|Bas-Congo|Equateur|Kasai-Occidental|Kasai-Oriental|Katanga|Kinshasa|Maniema|Nord-Kivu|Orientale" +
				"|Sud-Kivu",
		"Bouenza|Brazzaville|Cuvette|Kouilou" +
				"|Lekoumou|Likouala|Niari|Plateaux|Pool" + "|Sangha",
		"Aitutaki|Atiu|Avarua|Mangaia|Manihiki|Manuae|Mauke|Mitiaro|Nassau Island|Palmerston|Penrhyn|Pukapuka|Rakahanga|Rarotonga" +
				"|Suwarrow|Takutea",
		"Alajuela|Cartago|Guanacaste|Heredia|Limon|Puntarenas" + "|San Jose",
		"Abengourou|Abidjan|Aboisso|Adiake'|Adzope|Agboville|Agnibilekrou|Ale'pe'|Bangolo|Beoumi|Biankouma" +
				"|Bocanda|Bondoukou|Bongouanou|Bouafle|Bouake" +
				"|Bouna|Boundiali|Dabakala|Dabon|Daloa|Danane|Daoukro|Dimbokro|Divo" + "|Duekoue|Ferkessedougou|Gagnoa|Grand Bassam|Grand-Lahou|Guiglo|Issia|Jacqueville" +
				"|Katiola|Korhogo|Lakota|Man|Mankono" +
				"|Mbahiakro|Odienne|Oume|Sakassou|San-Pedro|Sassandra" +
				"|Seguela|Sinfra|Soubre|Tabou|Tanda" + "|Tiassale|Tiebissou|Tingrela|Touba|Toulepleu|Toumodi|Vavoua" + "|Yamoussoukro|Zuenoula",
		"Bjelovarsko-Bilogorska Zupanija|Brodsko-Posavska Zupanija|Dubrovacko-Neretvanska Zupanija|Istarska Zupanija" +
				"|Karlovacka Zupanija|Koprivnicko-Krizevacka Zupanija|Krapinsko-Zagorska Zupanija" +
				"|Licko-Senjska Zupanija|Medimurska Zupanija|Osjecko-Baranjska Zupanija|Pozesko-Slavonska Zupanija" +
				"|Primorsko-Goranska Zupanija|Sibensko-Kninska Zupanija" +
				"|Sisacko-Moslavacka Zupanija|Splitsko-Dalmatinska Zupanija|Varazdinska Zupanija|Viroviticko-Podravska Zupanija" +
				"|Vukovarsko-Srijemska Zupanija|Zadarska Zupanija|Zagreb|Zagrebacka Zupanija",
		"Camaguey|Ciego de Avila|Cienfuegos|Ciudad de La Habana|Granma|Guantanamo" +
				"|Holguin|Isla de la Juventud|La Habana|Las Tunas|Matanzas" +
				"|Pinar del Rio|Sancti Spiritus|Santiago de Cuba|Villa Clara",
		"Famagusta|Kyrenia|Larnaca|Limassol|Nicosia|Paphos",
		"Brnensky|Budejovicky|Jihlavsky|Karlovarsky|Kralovehradecky|Liberecky" + "|Olomoucky|Ostravsky|Pardubicky|Plzensky|Praha" +
				"|Stredocesky|Ustecky|Zlinsky",
		"Arhus|Bornholm|Fredericksberg|Frederiksborg" +
				"|Fyn|Kobenhavn|Kobenhavns|Nordjylland|Ribe|Ringkobing" + "|Roskilde|Sonderjylland" +
				"|Storstrom|Vejle|Vestsjalland|Viborg",
		"'Ali Sabih|Dikhil|Djibouti|Obock|Tadjoura",
		"Saint Andrew|Saint David" +
				"|Saint George|Saint John|Saint Joseph|Saint Luke" +
				"|Saint Mark|Saint Patrick|Saint Paul" +
				"|Saint Peter",
		"Azua|Baoruco|Barahona|Dajabon|Distrito Nacional|Duarte|El Seibo|Elias Pina|Espaillat|Hato Mayor" +
				"|Independencia|La Altagracia|La Romana|La Vega" +
				"|Maria Trinidad Sanchez|Monsenor Nouel|Monte Cristi|Monte Plata|Pedernales|Peravia" +
				"|Puerto Plata|Salcedo|Samana|San Cristobal|San Juan" +
				"|San Pedro de Macoris|Sanchez Ramirez|Santiago|Santiago Rodriguez|Valverde",
		"Azuay|Bolivar|Canar|Carchi|Chimborazo|Cotopaxi" +
				"|El Oro|Esmeraldas|Galapagos|Guayas|Imbabura|Loja" + "|Los Rios|Manabi|Morona-Santiago|Napo|Orellana" +
				"|Pastaza|Pichincha|Sucumbios|Tungurahua" +
				"|Zamora-Chinchipe",
		"Ad Daqahliyah|Al Bahr al Ahmar|Al Buhayrah|Al Fayyum|Al Gharbiyah" +
				"|Al Iskandariyah|Al Isma'iliyah|Al Jizah|Al Minufiyah|Al Minya" + "|Al Qahirah|Al Qalyubiyah|Al Wadi al Jadid|As Suways|Ash Sharqiyah|Aswan" +
				"|Asyut|Bani Suwayf|Bur Sa'id|Dumyat|Janub Sina'" +
				"|Kafr ash Shaykh|Matruh|Qina" + "|Shamal Sina'|Suhaj",
		"Ahuachapan|Cabanas|Chalatenango|Cuscatlan|La Libertad|La Paz" + "|La Union|Morazan|San Miguel|San Salvador" +
				"|San Vicente|Santa Ana|Sonsonate|Usulutan",
		"Annobon|Bioko Norte|Bioko Sur|Centro Sur|Kie-Ntem|Litoral|Wele-Nzas",
		"Akale Guzay|Barka|Denkel|Hamasen" +
				"|Sahil|Semhar|Senhit|Seraye",
		"Harjumaa (Tallinn)|Hiiumaa (Kardla)|Ida-Virumaa (Johvi)|Jarvamaa (Paide)" +
				"|Jogevamaa (Jogeva)|Laane-Virumaa (Rakvere)" +
				"|Laanemaa (Haapsalu)|Parnumaa (Parnu)|Polvamaa (Polva)|Raplamaa (Rapla)|Saaremaa (Kuessaare)" +
				"|Tartumaa (Tartu)|Valgamaa (Valga)|Viljandimaa (Viljandi)|Vorumaa (Voru)",
		"Adis Abeba (Addis Ababa)|Afar|Amara|Dire Dawa|Gambela Hizboch" +
				"|Hareri Hizb|Oromiya|Sumale|Tigray|YeDebub Biheroch Bihereseboch na Hizboch",
		"Europa Island", "Falkland Islands (Islas Malvinas)", "Bordoy|Eysturoy|Mykines|Sandoy|Skuvoy" +
				"|Streymoy|Suduroy|Tvoroyri|Vagar", "Central|Eastern|Northern" +
				"|Rotuma|Western", "Aland|Etela-Suomen Laani|Ita-Suomen Laani" +
				"|Lansi-Suomen Laani|Lappi|Oulun Laani",
		"Alsace|Aquitaine|Auvergne|Basse-Normandie|Bourgogne|Bretagne|Centre" +
				"|Champagne-Ardenne|Corse|Franche-Comte|Haute-Normandie|Ile-de-France" + "|Languedoc-Roussillon|Limousin|Lorraine|Midi-Pyrenees|Nord-Pas-de-Calais" +
				"|Pays de la Loire|Picardie|Poitou-Charentes|Provence-Alpes-Cote d'Azur" + "|Rhone-Alpes",
		"French Guiana",
		"Archipel des Marquises|Archipel des Tuamotu|Archipel des Tubuai|Iles du Vent|Iles Sous-le-Vent",
		"Adelie Land|Ile Crozet" +
				"|Iles Kerguelen|Iles Saint-Paul et Amsterdam",
		"Estuaire|Haut-Ogooue|Moyen-Ogooue|Ngounie|Nyanga" +
				"|Ogooue-Ivindo|Ogooue-Lolo|Ogooue-Maritime|Woleu-Ntem",
		"Banjul|Central River|Lower River|North Bank|Upper River|Western",
		"Gaza Strip",
		"Abashis|Abkhazia or Ap'khazet'is Avtonomiuri Respublika (Sokhumi)|Adigenis|Ajaria or Acharis Avtonomiuri Respublika (Bat'umi)" + "|Akhalgoris|Akhalk'alak'is|Akhalts'ikhis|Akhmetis|Ambrolauris|Aspindzis|Baghdat'is|Bolnisis" +
				"|Borjomis|Ch'khorotsqus|Ch'okhatauris|Chiat'ura|Dedop'listsqaros|Dmanisis|Dushet'is|Gardabanis" +
				"|Gori|Goris|Gurjaanis|Javis|K'arelis|K'ut'aisi|Kaspis" +
				"|Kharagaulis|Khashuris|Khobis|Khonis|Lagodekhis" +
				"|Lanch'khut'is|Lentekhis|Marneulis|Martvilis|Mestiis|Mts'khet'is|Ninotsmindis|Onis" +
				"|Ozurget'is|P'ot'i|Qazbegis|Qvarlis|Rust'avi" +
				"|Sach'kheris|Sagarejos|Samtrediis|Senakis|Sighnaghis|T'bilisi" +
				"|T'elavis|T'erjolis|T'et'ritsqaros" + "|T'ianet'is|Tqibuli|Ts'ageris|Tsalenjikhis|Tsalkis|Tsqaltubo|Vanis" +
				"|Zestap'onis|Zugdidi|Zugdidis",
		"Baden-Wuerttemberg|Bayern|Berlin|Brandenburg|Bremen|Hamburg|Hessen|Mecklenburg-Vorpommern" +
				"|Niedersachsen|Nordrhein-Westfalen|Rheinland-Pfalz|Saarland" + "|Sachsen|Sachsen-Anhalt|Schleswig-Holstein" +
				"|Thueringen",
		"Ashanti|Brong-Ahafo|Central|Eastern|Greater Accra" +
				"|Northern|Upper East|Upper West|Volta|Western",
		"Gibraltar",
		"Ile du Lys|Ile Glorieuse",
		"Aitolia kai Akarnania|Akhaia|Argolis|Arkadhia|Arta|Attiki|Ayion Oros (Mt. Athos)" +
				"|Dhodhekanisos|Drama|Evritania|Evros|Evvoia|Florina" +
				"|Fokis|Fthiotis|Grevena|Ilia|Imathia|Ioannina" +
				"|Irakleion|Kardhitsa|Kastoria|Kavala" + "|Kefallinia|Kerkyra|Khalkidhiki|Khania|Khios|Kikladhes|Kilkis|Korinthia" +
				"|Kozani|Lakonia|Larisa|Lasithi|Lesvos" + "|Levkas|Magnisia|Messinia|Pella|Pieria|Preveza|Rethimni|Rodhopi" +
				"|Samos|Serrai|Thesprotia|Thessaloniki" +
				"|Trikala|Voiotia|Xanthi|Zakinthos",
		"Avannaa (Nordgronland)|Kitaa (Vestgronland)|Tunu (Ostgronland)",
		"Carriacou and Petit Martinique|Saint Andrew|Saint David" +
				"|Saint George|Saint John|Saint Mark" +
				"|Saint Patrick",
		"Basse-Terre|Grande-Terre|Iles de la Petite Terre" +
				"|Iles des Saintes" + "|Marie-Galante",
		"Guam",
		"Alta Verapaz|Baja Verapaz|Chimaltenango|Chiquimula|El Progreso" +
				"|Escuintla|Guatemala|Huehuetenango|Izabal|Jalapa" +
				"|Jutiapa|Peten|Quetzaltenango|Quiche" + "|Retalhuleu|Sacatepequez|San Marcos|Santa Rosa|Solola|Suchitepequez|Totonicapan" +
				"|Zacapa",
		"Castel|Forest|St. Andrew|St. Martin|St. Peter Port|St. Pierre du Bois" +
				"|St. Sampson|St. Saviour|Torteval|Vale",
		"Beyla|Boffa|Boke|Conakry|Coyah|Dabola|Dalaba" +
				"|Dinguiraye|Dubreka|Faranah|Forecariah|Fria" + "|Gaoual|Gueckedou|Kankan|Kerouane|Kindia|Kissidougou|Koubia" +
				"|Koundara|Kouroussa|Labe|Lelouma|Lola" +
				"|Macenta|Mali|Mamou|Mandiana|Nzerekore|Pita" + "|Siguiri|Telimele|Tougue|Yomou",
		"Bafata|Biombo|Bissau|Bolama-Bijagos|Cacheu|Gabu|Oio|Quinara" + "|Tombali",
		"Barima-Waini|Cuyuni-Mazaruni|Demerara-Mahaica|East Berbice-Corentyne|Essequibo Islands-West Demerara|Mahaica-Berbice" +
				"|Pomeroon-Supenaam|Potaro-Siparuni" +
				"|Upper Demerara-Berbice|Upper Takutu-Upper Essequibo",
		"Artibonite|Centre|Grand'Anse|Nord|Nord-Est" +
				"|Nord-Ouest|Ouest|Sud|Sud-Est",
		"Heard Island and McDonald Islands",
		"Holy See (Vatican City)",
		"Atlantida|Choluteca|Colon|Comayagua|Copan|Cortes" +
				"|El Paraiso|Francisco Morazan|Gracias a Dios|Intibuca" +
				"|Islas de la Bahia|La Paz|Lempira|Ocotepeque|Olancho|Santa Barbara" + "|Valle|Yoro",
		"Hong Kong",
		"Howland Island",
		"Bacs-Kiskun|Baranya|Bekes|Bekescsaba|Borsod-Abauj-Zemplen" +
				"|Budapest|Csongrad|Debrecen|Dunaujvaros|Eger|Fejer" +
				"|Gyor|Gyor-Moson-Sopron|Hajdu-Bihar|Heves|Hodmezovasarhely" +
				"|Jasz-Nagykun-Szolnok|Kaposvar|Kecskemet" + "|Komarom-Esztergom|Miskolc|Nagykanizsa|Nograd|Nyiregyhaza|Pecs|Pest|Somogy" +
				"|Sopron|Szabolcs-Szatmar-Bereg|Szeged|Szekesfehervar|Szolnok" +
				"|Szombathely|Tatabanya|Tolna|Vas|Veszprem|Veszprem" + "|Zala|Zalaegerszeg",
		"Akranes|Akureyri|Arnessysla|Austur-Bardhastrandarsysla|Austur-Hunavatnssysla|Austur-Skaftafellssysla|Borgarfjardharsysla" +
				"|Dalasysla|Eyjafjardharsysla|Gullbringusysla|Hafnarfjordhur" +
				"|Husavik|Isafjordhur|Keflavik" +
				"|Kjosarsysla|Kopavogur|Myrasysla|Neskaupstadhur|Nordhur-Isafjardharsysla" + "|Nordhur-Mulasys-la|Nordhur-Thingeyjarsysla|Olafsfjordhur" +
				"|Rangarvallasysla|Reykjavik" +
				"|Saudharkrokur|Seydhisfjordhur|Siglufjordhur|Skagafjardharsysla|Snaefellsnes-og Hnappadalssysla" + "|Strandasysla|Sudhur-Mulasysla|Sudhur-Thingeyjarsysla|Vesttmannaeyjar|Vestur-Bardhastrandarsysla|Vestur-Hunavatnssysla" +
				"|Vestur-Isafjardharsysla|Vestur-Skaftafellssysla",
		"Andaman and Nicobar Islands|Andhra Pradesh|Arunachal Pradesh|Assam|Bihar|Chandigarh|Chhattisgarh|Dadra and Nagar Haveli|Daman and Diu|Delhi|Goa" +
				"|Gujarat|Haryana|Himachal Pradesh" +
				"|Jammu and Kashmir|Jharkhand|Karnataka|Kerala" +
				"|Lakshadweep|Madhya Pradesh|Maharashtra|Manipur|Meghalaya|Mizoram" +
				"|Nagaland|Orissa|Pondicherry|Punjab|Rajasthan|Sikkim|Tamil Nadu|Tripura" + "|Uttar Pradesh|Uttaranchal|West Bengal",
		"Aceh|Bali|Banten|Bengkulu|East Timor|Gorontalo|Irian Jaya|Jakarta Raya" +
				"|Jambi|Jawa Barat|Jawa Tengah|Jawa Timur" + "|Kalimantan Barat|Kalimantan Selatan|Kalimantan Tengah|Kalimantan Timur|Kepulauan Bangka Belitung|Lampung|Maluku" +
				"|Maluku Utara|Nusa Tenggara Barat|Nusa Tenggara Timur" + "|Riau|Sulawesi Selatan|Sulawesi Tengah|Sulawesi Tenggara" +
				"|Sulawesi Utara|Sumatera Barat|Sumatera Selatan|Sumatera Utara" + "|Yogyakarta",
		"Ardabil|Azarbayjan-e Gharbi|Azarbayjan-e Sharqi|Bushehr|Chahar Mahall va Bakhtiari|Esfahan|Fars|Gilan" +
				"|Golestan|Hamadan|Hormozgan|Ilam" +
				"|Kerman|Kermanshah|Khorasan|Khuzestan|Kohgiluyeh va Buyer Ahmad|Kordestan|Lorestan" +
				"|Markazi|Mazandaran|Qazvin|Qom|Semnan" + "|Sistan va Baluchestan|Tehran|Yazd|Zanjan",
		"Al Anbar|Al Basrah|Al Muthanna|Al Qadisiyah" +
				"|An Najaf|Arbil|As Sulaymaniyah|At Ta'mim|Babil|Baghdad" + "|Dahuk|Dhi Qar|Diyala|Karbala'|Maysan|Ninawa|Salah ad Din|Wasit",
		"Carlow|Cavan|Clare|Cork|Donegal|Dublin|Galway" +
				"|Kerry|Kildare|Kilkenny|Laois" + "|Leitrim|Limerick|Longford|Louth|Mayo|Meath|Monaghan|Offaly" +
				"|Roscommon|Sligo|Tipperary|Waterford" +
				"|Westmeath|Wexford|Wicklow",
		"Antrim|Ards|Armagh|Ballymena|Ballymoney|Banbridge|Belfast" +
				"|Carrickfergus|Castlereagh|Coleraine|Cookstown" + "|Craigavon|Derry|Down|Dungannon|Fermanagh|Larne|Limavady|Lisburn" +
				"|Magherafelt|Moyle|Newry and Mourne|Newtownabbey" +
				"|North Down|Omagh|Strabane",
		"Central|Haifa|Jerusalem|Northern|Southern|Tel Aviv",
		"Abruzzo|Basilicata|Calabria|Campania|Emilia-Romagna" +
				"|Friuli-Venezia Giulia|Lazio|Liguria|Lombardia|Marche|Molise|Piemonte" +
				"|Puglia|Sardegna|Sicilia|Toscana|Trentino-Alto Adige|Umbria|Valle d'Aosta|Veneto",
		"Clarendon|Hanover|Kingston|Manchester|Portland" +
				"|Saint Andrew|Saint Ann|Saint Catherine|Saint Elizabeth|Saint James" +
				"|Saint Mary|Saint Thomas|Trelawny|Westmoreland",
		"Jan Mayen",
		"Aichi|Akita|Aomori|Chiba|Ehime|Fukui|Fukuoka|Fukushima|Gifu|Gumma|Hiroshima|Hokkaido|Hyogo" +
				"|Ibaraki|Ishikawa|Iwate|Kagawa|Kagoshima" +
				"|Kanagawa|Kochi|Kumamoto|Kyoto" + "|Mie|Miyagi|Miyazaki|Nagano|Nagasaki|Nara|Niigata" +
				"|Oita|Okayama|Okinawa|Osaka|Saga" +
				"|Saitama|Shiga|Shimane|Shizuoka|Tochigi|Tokushima|Tokyo|Tottori|Toyama|Wakayama|Yamagata|Yamaguchi|Yamanashi",
		"Jarvis Island", "Jersey", "Johnston Atoll",
		"'Amman|Ajlun|Al 'Aqabah|Al Balqa'|Al Karak|Al Mafraq|At Tafilah|Az Zarqa'" +
				"|Irbid|Jarash|Ma'an|Madaba",
		"Juan de Nova Island",
		"Almaty|Aqmola|Aqtobe|Astana|Atyrau|Batys Qazaqstan|Bayqongyr|Mangghystau" +
				"|Ongtustik Qazaqstan|Pavlodar|Qaraghandy|Qostanay|Qyzylorda" + "|Shyghys Qazaqstan|Soltustik Qazaqstan|Zhambyl",
		"Central|Coast|Eastern|Nairobi Area|North Eastern|Nyanza" +
				"|Rift Valley|Western",
		"Abaiang|Abemama|Aranuka|Arorae|Banaba|Banaba|Beru" +
				"|Butaritari|Central Gilberts|Gilbert Islands" + "|Kanton|Kiritimati|Kuria|Line Islands|Line Islands|Maiana|Makin|Marakei" +
				"|Nikunau|Nonouti|Northern Gilberts|Onotoa|Phoenix Islands" +
				"|Southern Gilberts|Tabiteuea|Tabuaeran|Tamana|Tarawa|Tarawa|Teraina",
		"Chagang-do (Chagang Province)|Hamgyong-bukto (North Hamgyong Province)|Hamgyong-namdo (South Hamgyong Province)|Hwanghae-bukto (North Hwanghae Province)" +
				"|Hwanghae-namdo (South Hwanghae Province)|Kaesong-si (Kaesong City)|Kangwon-do (Kangwon Province)|Namp'o-si (Namp'o City)|P'yongan-bukto (North P'yongan Province)" +
				"|P'yongan-namdo (South P'yongan Province)|P'yongyang-si (P'yongyang City)|Yanggang-do (Yanggang Province)",
		"Ch'ungch'ong-bukto|Ch'ungch'ong-namdo|Cheju-do|Cholla-bukto" +
				"|Cholla-namdo|Inch'on-gwangyoksi|Kangwon-do" +
				"|Kwangju-gwangyoksi|Kyonggi-do|Kyongsang-bukto|Kyongsang-namdo|Pusan-gwangyoksi|Soul-t'ukpyolsi" + "|Taegu-gwangyoksi|Taejon-gwangyoksi|Ulsan-gwangyoksi",
		"Al 'Asimah|Al Ahmadi|Al Farwaniyah|Al Jahra'|Hawalli",
		"Batken Oblasty|Bishkek Shaary|Chuy Oblasty (Bishkek)|Jalal-Abad Oblasty" +
				"|Naryn Oblasty|Osh Oblasty" + "|Talas Oblasty|Ysyk-Kol Oblasty (Karakol)",
		"Attapu|Bokeo|Bolikhamxai|Champasak|Houaphan|Khammouan|Louangnamtha|Louangphabang" +
				"|Oudomxai|Phongsali|Salavan|Savannakhet|Viangchan" +
				"|Viangchan|Xaignabouli|Xaisomboun|Xekong|Xiangkhoang",
		"Aizkraukles Rajons|Aluksnes Rajons|Balvu Rajons|Bauskas Rajons" +
				"|Cesu Rajons|Daugavpils|Daugavpils Rajons" +
				"|Dobeles Rajons|Gulbenes Rajons|Jekabpils Rajons|Jelgava" +
				"|Jelgavas Rajons|Jurmala|Kraslavas Rajons|Kuldigas Rajons" + "|Leipaja|Liepajas Rajons|Limbazu Rajons|Ludzas Rajons|Madonas Rajons" +
				"|Ogres Rajons|Preilu Rajons|Rezekne|Rezeknes Rajons" +
				"|Riga|Rigas Rajons|Saldus Rajons|Talsu Rajons|Tukuma Rajons|Valkas Rajons" + "|Valmieras Rajons|Ventspils|Ventspils Rajons",
		"Beyrouth|Ech Chimal|Ej Jnoub|El Bekaa|Jabal Loubnane",
		"Berea|Butha-Buthe|Leribe|Mafeteng|Maseru" +
				"|Mohales Hoek|Mokhotlong|Qacha's Nek|Quthing|Thaba-Tseka",
		"Bomi|Bong|Grand Bassa|Grand Cape Mount|Grand Gedeh|Grand Kru|Lofa|Margibi" +
				"|Maryland|Montserrado|Nimba|River Cess|Sinoe",
		"Ajdabiya|Al 'Aziziyah|Al Fatih|Al Jabal al Akhdar|Al Jufrah" +
				"|Al Khums|Al Kufrah|An Nuqat al Khams|Ash Shati'|Awbari|Az Zawiyah|Banghazi|Darnah|Ghadamis" +
				"|Gharyan|Misratah|Murzuq|Sabha" +
				"|Sawfajjin|Surt|Tarabulus|Tarhunah|Tubruq|Yafran|Zlitan",
		"Balzers|Eschen|Gamprin|Mauren|Planken|Ruggell" +
				"|Schaan|Schellenberg|Triesen|Triesenberg|Vaduz",
		"Akmenes Rajonas|Alytaus Rajonas|Alytus|Anyksciu Rajonas" +
				"|Birstonas|Birzu Rajonas|Druskininkai" +
				"|Ignalinos Rajonas|Jonavos Rajonas|Joniskio Rajonas|Jurbarko Rajonas" + "|Kaisiadoriu Rajonas|Kaunas|Kauno Rajonas|Kedainiu Rajonas|Kelmes Rajonas|Klaipeda" +
				"|Klaipedos Rajonas|Kretingos Rajonas|Kupiskio Rajonas|Lazdiju Rajonas" +
				"|Marijampole|Marijampoles Rajonas|Mazeikiu Rajonas" + "|Moletu Rajonas|Neringa Pakruojo Rajonas|Palanga" +
				"|Panevezio Rajonas|Panevezys|Pasvalio Rajonas" +
				"|Plunges Rajonas|Prienu Rajonas|Radviliskio Rajonas|Raseiniu Rajonas" +
				"|Rokiskio Rajonas|Sakiu Rajonas|Salcininku Rajonas|Siauliai" + "|Siauliu Rajonas|Silales Rajonas|Silutes Rajonas|Sirvintu Rajonas|Skuodo Rajonas" + "|Svencioniu Rajonas|Taurages Rajonas|Telsiu Rajonas|Traku Rajonas" + "|Ukmerges Rajonas|Utenos Rajonas|Varenos Rajonas|Vilkaviskio Rajonas|Vilniaus Rajonas" +
				"|Vilnius|Zarasu Rajonas",
		"Diekirch|Grevenmacher|Luxembourg",
		"Macau",
		"Aracinovo|Bac|Belcista|Berovo|Bistrica|Bitola" + "|Blatec|Bogdanci|Bogomila|Bogovinje|Bosilovo|Brvenica" +
				"|Cair (Skopje)|Capari|Caska|Cegrane" +
				"|Centar (Skopje)|Centar Zupa|Cesinovo|Cucer-Sandevo|Debar|Delcevo" + "|Delogozdi|Demir Hisar|Demir Kapija|Dobrusevo|Dolna Banjica|Dolneni" +
				"|Dorce Petrov (Skopje)|Drugovo|Dzepciste" +
				"|Gazi Baba (Skopje)|Gevgelija|Gostivar|Gradsko|Ilinden|Izvor|Jegunovce" +
				"|Kamenjane|Karbinci|Karpos (Skopje)|Kavadarci|Kicevo" +
				"|Kisela Voda (Skopje)|Klecevce|Kocani|Konce|Kondovo|Konopiste" + "|Kosel|Kratovo|Kriva Palanka|Krivogastani|Krusevo|Kuklis" +
				"|Kukurecani|Kumanovo|Labunista|Lipkovo|Lozovo" +
				"|Lukovo|Makedonska Kamenica|Makedonski Brod|Mavrovi Anovi|Meseista|Miravci|Mogila" +
				"|Murtino|Negotino|Negotino-Poloska|Novaci|Novo Selo" +
				"|Oblesevo|Ohrid|Orasac|Orizari|Oslomej|Pehcevo|Petrovec" + "|Plasnia|Podares|Prilep|Probistip|Radovis|Rankovce|Resen|Rosoman" +
				"|Rostusa|Samokov|Saraj|Sipkovica|Sopiste" +
				"|Sopotnika|Srbinovo|Star Dojran|Staravina|Staro Nagoricane|Stip" +
				"|Struga|Strumica|Studenicani|Suto Orizari (Skopje)|Sveti Nikole" + "|Tearce|Tetovo|Topolcani|Valandovo|Vasilevo|Veles|Velesta|Vevcani" +
				"|Vinica|Vitoliste|Vranestica|Vrapciste" +
				"|Vratnica|Vrutok|Zajas|Zelenikovo|Zileno|Zitose|Zletovo|Zrnovci",
		"Antananarivo|Antsiranana|Fianarantsoa|Mahajanga|Toamasina|Toliara",
		"Balaka|Blantyre|Chikwawa|Chiradzulu|Chitipa|Dedza|Dowa|Karonga|Kasungu" +
				"|Likoma|Lilongwe|Machinga (Kasupe)|Mangochi|Mchinji|Mulanje|Mwanza" +
				"|Mzimba|Nkhata Bay|Nkhotakota|Nsanje|Ntcheu|Ntchisi|Phalombe|Rumphi|Salima|Thyolo|Zomba",
		"Johor|Kedah|Kelantan|Labuan|Melaka|Negeri Sembilan|Pahang|Perak|Perlis" +
				"|Pulau Pinang|Sabah|Sarawak|Selangor|Terengganu" + "|Wilayah Persekutuan",
		"Alifu|Baa|Dhaalu|Faafu|Gaafu Alifu|Gaafu Dhaalu" +
				"|Gnaviyani|Haa Alifu|Haa Dhaalu|Kaafu|Laamu|Lhaviyani" + "|Maale|Meemu|Noonu|Raa|Seenu|Shaviyani|Thaa|Vaavu",
		"Gao|Kayes|Kidal|Koulikoro" +
				"|Mopti|Segou|Sikasso|Tombouctou",
		"Valletta",
		"Man, Isle of",
		"Ailinginae|Ailinglaplap|Ailuk|Arno|Aur|Bikar|Bikini|Bokak|Ebon|Enewetak" +
				"|Erikub|Jabat|Jaluit|Jemo|Kili|Kwajalein|Lae|Lib" +
				"|Likiep|Majuro|Maloelap|Mejit|Mili|Namorik|Namu|Rongelap" + "|Rongrik|Toke|Ujae|Ujelang|Utirik|Wotho|Wotje",
		"Martinique",
		"Adrar|Assaba|Brakna|Dakhlet Nouadhibou|Gorgol|Guidimaka" +
				"|Hodh Ech Chargui|Hodh El Gharbi|Inchiri" +
				"|Nouakchott|Tagant|Tiris Zemmour|Trarza",
		"Agalega Islands|Black River|Cargados Carajos Shoals|Flacq" +
				"|Grand Port|Moka|Pamplemousses" + "|Plaines Wilhems|Port Louis|Riviere du Rempart|Rodrigues|Savanne",
		"Mayotte",
		"Aguascalientes|Baja California|Baja California Sur|Campeche" +
				"|Chiapas|Chihuahua|Coahuila de Zaragoza|Colima" + "|Distrito Federal|Durango|Guanajuato|Guerrero|Hidalgo|Jalisco" +
				"|Mexico|Michoacan de Ocampo|Morelos|Nayarit" +
				"|Nuevo Leon|Oaxaca|Puebla|Queretaro de Arteaga" + "|Quintana Roo|San Luis Potosi|Sinaloa|Sonora|Tabasco" +
				"|Tamaulipas|Tlaxcala|Veracruz-Llave" + "|Yucatan|Zacatecas",
		"Chuuk (Truk)|Kosrae|Pohnpei|Yap",
		"Midway Islands",
		"Balti|Cahul|Chisinau|Chisinau|Dubasari|Edinet|Gagauzia" +
				"|Lapusna|Orhei|Soroca|Tighina|Ungheni",
		"Fontvieille|La Condamine|Monaco-Ville|Monte-Carlo",
		"Arhangay|Bayan-Olgiy|Bayanhongor|Bulgan|Darhan|Dornod" +
				"|Dornogovi|Dundgovi|Dzavhan|Erdenet|Govi-Altay" + "|Hentiy|Hovd|Hovsgol|Omnogovi|Ovorhangay|Selenge|Suhbaatar|Tov" +
				"|Ulaanbaatar|Uvs",
		"Saint Anthony|Saint Georges|Saint Peter's",
		"Agadir|Al Hoceima|Azilal|Ben Slimane|Beni Mellal|Boulemane" +
				"|Casablanca|Chaouen|El Jadida|El Kelaa des Srarhna|Er Rachidia|Essaouira" +
				"|Fes|Figuig|Guelmim|Ifrane|Kenitra|Khemisset|Khenifra" +
				"|Khouribga|Laayoune|Larache|Marrakech|Meknes|Nador" +
				"|Ouarzazate|Oujda|Rabat-Sale|Safi|Settat|Sidi Kacem" + "|Tan-Tan|Tanger|Taounate|Taroudannt|Tata|Taza|Tetouan|Tiznit",
		"Cabo Delgado|Gaza|Inhambane|Manica|Maputo|Nampula|Niassa|Sofala" +
				"|Tete|Zambezia",
		"Caprivi|Erongo|Hardap|Karas|Khomas|Kunene|Ohangwena|Okavango|Omaheke|Omusati|Oshana|Oshikoto|Otjozondjupa",
		"Aiwo|Anabar|Anetan|Anibare|Baiti|Boe|Buada|Denigomodu|Ewa|Ijuw|Meneng" +
				"|Nibok|Uaboe|Yaren",
		"Bagmati|Bheri|Dhawalagiri|Gandaki|Janakpur|Karnali|Kosi|Lumbini|Mahakali" +
				"|Mechi|Narayani|Rapti|Sagarmatha|Seti",
		"Drenthe|Flevoland|Friesland|Gelderland|Groningen|Limburg|Noord-Brabant" +
				"|Noord-Holland|Overijssel|Utrecht|Zeeland|Zuid-Holland",
		"Netherlands Antilles",
		"Iles Loyaute|Nord|Sud",
		"Akaroa|Amuri|Ashburton|Bay of Islands|Bruce|Buller" +
				"|Chatham Islands|Cheviot|Clifton|Clutha" +
				"|Cook|Dannevirke|Egmont|Eketahuna|Ellesmere|Eltham|Eyre" +
				"|Featherston|Franklin|Golden Bay|Great Barrier Island|Grey" + "|Hauraki Plains|Hawera|Hawke's Bay|Heathcote|Hikurangi|Hobson|Hokianga" +
				"|Horowhenua|Hurunui|Hutt|Inangahua|Inglewood" +
				"|Kaikoura|Kairanga|Kiwitea|Lake" +
				"|Mackenzie|Malvern|Manaia|Manawatu|Mangonui|Maniototo" +
				"|Marlborough|Masterton|Matamata|Mount Herbert|Ohinemuri|Opotiki" +
				"|Oroua|Otamatea|Otorohanga|Oxford|Pahiatua" +
				"|Paparua|Patea|Piako|Pohangina|Raglan|Rangiora" +
				"|Rangitikei|Rodney|Rotorua|Runanga|Saint Kilda|Silverpeaks" + "|Southland|Stewart Island|Stratford|Strathallan|Taranaki|Taumarunui" + "|Taupo|Tauranga|Thames-Coromandel|Tuapeka|Vincent|Waiapu|Waiheke" +
				"|Waihemo|Waikato|Waikohu|Waimairi|Waimarino" +
				"|Waimate|Waimate West|Waimea|Waipa|Waipawa" + "|Waipukurau|Wairarapa South|Wairewa|Wairoa|Waitaki|Waitomo|Waitotara" +
				"|Wallace|Wanganui|Waverley|Westland" + "|Whakatane|Whangarei|Whangaroa|Woodville",
		"Atlantico Norte|Atlantico Sur|Boaco|Carazo|Chinandega|Chontales" + "|Esteli|Granada|Jinotega|Leon|Madriz|Managua|Masaya" +
				"|Matagalpa|Nueva Segovia|Rio San Juan|Rivas",
		"Agadez|Diffa|Dosso|Maradi|Niamey|Tahoua" +
				"|Tillaberi|Zinder",
		"Abia|Abuja Federal Capital Territory|Adamawa|Akwa Ibom|Anambra|Bauchi|Bayelsa|Benue|Borno|Cross River" +
				"|Delta|Ebonyi|Edo|Ekiti|Enugu|Gombe" +
				"|Imo|Jigawa|Kaduna|Kano|Katsina|Kebbi|Kogi|Kwara|Lagos|Nassarawa|Niger" + "|Ogun|Ondo|Osun|Oyo|Plateau|Rivers" +
				"|Sokoto|Taraba|Yobe|Zamfara",
		"Niue",
		"Norfolk Island",
		"Northern Islands|Rota|Saipan|Tinian",
		"Akershus|Aust-Agder|Buskerud|Finnmark|Hedmark" + "|Hordaland|More og Romsdal|Nord-Trondelag|Nordland" +
				"|Oppland|Oslo|Ostfold|Rogaland|Sogn og Fjordane|Sor-Trondelag" + "|Telemark|Troms|Vest-Agder|Vestfold",
		"Ad Dakhiliyah|Al Batinah|Al Wusta|Ash Sharqiyah" +
				"|Az Zahirah|Masqat|Musandam|Zufar",
		"Balochistan|Federally Administered Tribal Areas|Islamabad Capital Territory" +
				"|North-West Frontier Province|Punjab|Sindh",
		"Aimeliik|Airai|Angaur|Hatobohei" +
				"|Kayangel|Koror" + "|Melekeok|Ngaraard|Ngarchelong|Ngardmau|Ngatpang|Ngchesar|Ngeremlengui|Ngiwal|Palau Island|Peleliu|Sonsoral|Tobi",
		"Bocas del Toro|Chiriqui|Cocle|Colon|Darien|Herrera" +
				"|Los Santos|Panama|San Blas|Veraguas",
		"Bougainville|Central|Chimbu|East New Britain|East Sepik|Eastern Highlands" +
				"|Enga|Gulf|Madang|Manus|Milne Bay|Morobe" + "|National Capital|New Ireland|Northern|Sandaun|Southern Highlands" +
				"|West New Britain|Western|Western Highlands",
		"Alto Paraguay|Alto Parana|Amambay|Asuncion (city)|Boqueron|Caaguazu|Caazapa|Canindeyu|Central|Concepcion|Cordillera" +
				"|Guaira|Itapua|Misiones|Neembucu" +
				"|Paraguari|Presidente Hayes|San Pedro",
		"Amazonas|Ancash|Apurimac|Arequipa|Ayacucho|Cajamarca" + "|Callao|Cusco|Huancavelica|Huanuco|Ica|Junin" +
				"|La Libertad|Lambayeque|Lima|Loreto" +
				"|Madre de Dios|Moquegua|Pasco|Piura|Puno|San Martin|Tacna|Tumbes|Ucayali",
		"Abra|Agusan del Norte|Agusan del Sur|Aklan|Albay" +
				"|Angeles|Antique|Aurora|Bacolod|Bago|Baguio|Bais" +
				"|Basilan|Basilan City" +
				"|Bataan|Batanes|Batangas|Batangas City" + "|Benguet|Bohol|Bukidnon|Bulacan|Butuan" +
				"|Cabanatuan|Cadiz|Cagayan|Cagayan de Oro|Calbayog|Caloocan|Camarines Norte" +
				"|Camarines Sur|Camiguin|Canlaon|Capiz|Catanduanes|Cavite|Cavite City|Cebu|Cebu City|Cotabato" + "|Dagupan|Danao|Dapitan|Davao City Davao|Davao del Sur|Davao Oriental" +
				"|Dipolog|Dumaguete|Eastern Samar" +
				"|General Santos|Gingoog|Ifugao|Iligan|Ilocos Norte" +
				"|Ilocos Sur|Iloilo|Iloilo City|Iriga|Isabela|Kalinga-Apayao|La Carlota" + "|La Union|Laguna|Lanao del Norte|Lanao del Sur|Laoag|Lapu-Lapu|Legaspi" +
				"|Leyte|Lipa|Lucena|Maguindanao|Mandaue|Manila" +
				"|Marawi|Marinduque|Masbate|Mindoro Occidental|Mindoro Oriental|Misamis Occidental|Misamis Oriental|Mountain" + "|Naga|Negros Occidental|Negros Oriental" +
				"|North Cotabato|Northern Samar" +
				"|Nueva Ecija|Nueva Vizcaya|Olongapo|Ormoc|Oroquieta|Ozamis" + "|Pagadian|Palawan|Palayan|Pampanga|Pangasinan|Pasay" +
				"|Puerto Princesa|Quezon|Quezon City|Quirino|Rizal|Romblon|Roxas" +
				"|Samar|San Carlos (in Negros Occidental)|San Carlos (in Pangasinan)|San Jose|San Pablo|Silay|Siquijor" +
				"|Sorsogon|South Cotabato|Southern Leyte" +
				"|Sultan Kudarat|Sulu|Surigao|Surigao del Norte|Surigao del Sur|Tacloban|Tagaytay|Tagbilaran|Tangub|Tarlac" +
				"|Tawitawi|Toledo|Trece Martires|Zambales" + "|Zamboanga|Zamboanga del Norte|Zamboanga del Sur",
		"Pitcaim Islands",
		"Dolnoslaskie|Kujawsko-Pomorskie|Lodzkie|Lubelskie|Lubuskie|Malopolskie" +
				"|Mazowieckie|Opolskie|Podkarpackie|Podlaskie|Pomorskie" +
				"|Slaskie|Swietokrzyskie|Warminsko-Mazurskie|Wielkopolskie|Zachodniopomorskie",
		"Acores (Azores)|Aveiro|Beja|Braga|Braganca|Castelo Branco|Coimbra|Evora|Faro|Guarda|Leiria" +
				"|Lisboa|Madeira|Portalegre|Porto|Santarem|Setubal|Viana do Castelo|Vila Real|Viseu",
		"Adjuntas|Aguada|Aguadilla|Aguas Buenas|Aibonito|Anasco" +
				"|Arecibo|Arroyo|Barceloneta|Barranquitas|Bayamon|Cabo Rojo" +
				"|Caguas|Camuy|Canovanas|Carolina|Catano|Cayey|Ceiba|Ciales|Cidra|Coamo|Comerio|Corozal|Culebra|Dorado|Fajardo" +
				"|Florida|Guanica|Guayama|Guayanilla|Guaynabo|Gurabo" +
				"|Hatillo|Hormigueros|Humacao|Isabela" +
				"|Jayuya|Juana Diaz|Juncos|Lajas|Lares|Las Marias|Las Piedras|Loiza|Luquillo|Manati|Maricao|Maunabo|Mayaguez|Moca|Morovis|Naguabo" +
				"|Naranjito|Orocovis|Patillas|Penuelas|Ponce" +
				"|Quebradillas|Rincon|Rio Grande" + "|Sabana Grande|Salinas|San German|San Juan|San Lorenzo|San Sebastian" + "|Santa Isabel|Toa Alta|Toa Baja|Trujillo Alto|Utuado|Vega Alta|Vega Baja|Vieques|Villalba|Yabucoa" +
				"|Yauco",
		"Ad Dawhah|Al Ghuwayriyah|Al Jumayliyah|Al Khawr|Al Wakrah|Ar Rayyan" +
				"|Jarayan al Batinah|Madinat ash Shamal|Umm Salal",
		"Reunion",
		"Alba|Arad|Arges|Bacau|Bihor|Bistrita-Nasaud|Botosani" +
				"|Braila|Brasov|Bucuresti|Buzau|Calarasi" +
				"|Caras-Severin|Cluj|Constanta|Covasna|Dimbovita|Dolj|Galati" + "|Giurgiu|Gorj|Harghita|Hunedoara|Ialomita|Iasi|Maramures|Mehedinti" +
				"|Mures|Neamt|Olt|Prahova|Salaj|Satu Mare" + "|Sibiu|Suceava|Teleorman|Timis|Tulcea|Vaslui|Vilcea|Vrancea",
		"Adygeya (Maykop)|Aginskiy Buryatskiy (Aginskoye)|Altay (Gorno-Altaysk)|Altayskiy (Barnaul)" +
				"|Amurskaya (Blagoveshchensk)|Arkhangel'skaya|Astrakhanskaya" +
				"|Bashkortostan (Ufa)|Belgorodskaya" +
				"|Bryanskaya|Buryatiya (Ulan-Ude)|Chechnya (Groznyy)|Chelyabinskaya" +
				"|Chitinskaya|Chukotskiy (Anadyr')|Chuvashiya (Cheboksary)" + "|Dagestan (Makhachkala)|Evenkiyskiy (Tura)|Ingushetiya (Nazran')" +
				"|Irkutskaya|Ivanovskaya|Kabardino-Balkariya (Nal'chik)|Kaliningradskaya|Kalmykiya (Elista)" +
				"|Kaluzhskaya|Kamchatskaya (Petropavlovsk-Kamchatskiy)|Karachayevo-Cherkesiya (Cherkessk)|Kareliya (Petrozavodsk)" +
				"|Kemerovskaya|Khabarovskiy|Khakasiya (Abakan)|Khanty-Mansiyskiy (Khanty-Mansiysk)|Kirovskaya" +
				"|Komi (Syktyvkar)|Komi-Permyatskiy (Kudymkar)" +
				"|Koryakskiy (Palana)|Kostromskaya|Krasnodarskiy|Krasnoyarskiy" + "|Kurganskaya|Kurskaya|Leningradskaya|Lipetskaya|Magadanskaya" +
				"|Mariy-El (Yoshkar-Ola)|Mordoviya (Saransk)|Moskovskaya" +
				"|Moskva (Moscow)|Murmanskaya|Nenetskiy (Nar'yan-Mar)|Nizhegorodskaya|Novgorodskaya" + "|Novosibirskaya|Omskaya|Orenburgskaya|Orlovskaya (Orel)|Penzenskaya|Permskaya" +
				"|Primorskiy (Vladivostok)|Pskovskaya" +
				"|Rostovskaya|Ryazanskaya|Sakha (Yakutsk)|Sakhalinskaya (Yuzhno-Sakhalinsk)|Samarskaya" + "|Sankt-Peterburg (Saint Petersburg)|Saratovskaya|Severnaya Osetiya-Alaniya|North Ossetia(Vladikavkaz)|Smolenskaya|Stavropol'skiy" +
				"|Sverdlovskaya (Yekaterinburg)|Tambovskaya|Tatarstan (Kazan')|Taymyrskiy (Dudinka)|Tomskaya|Tul'skaya" + "|Tverskaya|Tyumenskaya|Tyva (Kyzyl)|Udmurtiya (Izhevsk)|Ul'yanovskaya|Ust'-Ordynskiy Buryatskiy (Ust'-Ordynskiy)" +
				"|Vladimirskaya|Volgogradskaya|Vologodskaya|Voronezhskaya" + "|Yamalo-Nenetskiy (Salekhard)|Yaroslavskaya|Yevreyskaya",
		"Butare|Byumba|Cyangugu|Gikongoro" +
				"|Gisenyi|Gitarama|Kibungo|Kibuye|Kigali Rurale|Kigali-ville|Ruhengeri|Umutara",
		"Ascension|Saint Helena|Tristan da Cunha",
		"Christ Church Nichola Town|Saint Anne Sandy Point|Saint George Basseterre|Saint George Gingerland|Saint James Windward|Saint John Capisterre" +
				"|Saint John Figtree|Saint Mary Cayon|Saint Paul Capisterre|Saint Paul Charlestown" +
				"|Saint Peter Basseterre|Saint Thomas Lowland|Saint Thomas Middle Island|Trinity Palmetto Point",
		"Anse-la-Raye|Castries|Choiseul|Dauphin|Dennery|Gros Islet|Laborie" +
				"|Micoud|Praslin|Soufriere|Vieux Fort",
		"Miquelon|Saint Pierre", "Charlotte|Grenadines|Saint Andrew|Saint David" +
				"|Saint George|Saint Patrick",
		"A'ana|Aiga-i-le-Tai|Atua|Fa'asaleleaga|Gaga'emauga" +
				"|Gagaifomauga|Palauli|Satupa'itea|Tuamasaga|Va'a-o-Fonoti|Vaisigano",
		"Acquaviva|Borgo Maggiore|Chiesanuova|Domagnano|Faetano|Fiorentino" +
				"|Monte Giardino|San Marino|Serravalle",
		"Principe|Sao Tome",
		"'Asir|Al Bahah|Al Hudud ash Shamaliyah|Al Jawf|Al Madinah|Al Qasim|Ar Riyad" +
				"|Ash Sharqiyah (Eastern Province)|Ha'il|Jizan|Makkah|Najran|Tabuk",
		"Aberdeen City|Aberdeenshire|Angus|Argyll and Bute|City of Edinburgh|Clackmannanshire|Dumfries and Galloway|Dundee City|East Ayrshire|East Dunbartonshire|East Lothian" +
				"|East Renfrewshire|Eilean Siar (Western Isles)|Falkirk" +
				"|Fife|Glasgow City|Highland|Inverclyde|Midlothian|Moray|North Ayrshire|North Lanarkshire|Orkney Islands" +
				"|Perth and Kinross|Renfrewshire|Shetland Islands|South Ayrshire|South Lanarkshire|Stirling|The Scottish Borders|West Dunbartonshire" +
				"|West Lothian",
		"Dakar|Diourbel|Fatick|Kaolack|Kolda|Louga|Saint-Louis|Tambacounda|Thies" + "|Ziguinchor",
		"Anse aux Pins|Anse Boileau|Anse Etoile|Anse Louis|Anse Royale|Baie Lazare|Baie Sainte Anne" +
				"|Beau Vallon|Bel Air|Bel Ombre" +
				"|Cascade|Glacis|Grand' Anse (on Mahe)|Grand' Anse (on Praslin)|La Digue|La Riviere Anglaise|Mont Buxton|Mont Fleuri" +
				"|Plaisance|Pointe La Rue|Port Glaud|Saint Louis|Takamaka",
		"Eastern|Northern|Southern|Western", "Singapore",
		"Banskobystricky|Bratislavsky|Kosicky|Nitriansky" +
				"|Presovsky|Trenciansky|Trnavsky|Zilinsky",
		"Ajdovscina|Beltinci|Bled|Bohinj|Borovnica|Bovec|Brda|Brezice" +
				"|Brezovica|Cankova-Tisina|Celje|Cerklje na Gorenjskem" + "|Cerknica|Cerkno|Crensovci|Crna na Koroskem|Crnomelj|Destrnik-Trnovska Vas" + "|Divaca|Dobrepolje|Dobrova-Horjul-Polhov Gradec|Dol pri Ljubljani" +
				"|Domzale|Dornava|Dravograd|Duplek" +
				"|Gorenja Vas-Poljane|Gorisnica|Gornja Radgona|Gornji Grad|Gornji Petrovci" + "|Grosuplje|Hodos Salovci|Hrastnik|Hrpelje-Kozina|Idrija|Ig" +
				"|Ilirska Bistrica|Ivancna Gorica|Izola" +
				"|Jesenice|Jursinci|Kamnik|Kanal|Kidricevo|Kobarid" +
				"|Kobilje|Kocevje|Komen|Koper|Kozje|Kranj" +
				"|Kranjska Gora|Krsko|Kungota|Kuzma|Lasko|Lenart" + "|Lendava|Litija|Ljubljana|Ljubno|Ljutomer|Logatec|Loska Dolina" +
				"|Loski Potok|Luce|Lukovica|Majsperk|Maribor" +
				"|Medvode|Menges|Metlika|Mezica|Miren-Kostanjevica" + "|Mislinja|Moravce|Moravske Toplice|Mozirje|Murska Sobota|Muta" +
				"|Naklo|Nazarje|Nova Gorica|Novo Mesto|Odranci" +
				"|Ormoz|Osilnica|Pesnica|Piran|Pivka|Podcetrtek" +
				"|Podvelka-Ribnica|Postojna|Preddvor|Ptuj|Puconci|Race-Fram" + "|Radece|Radenci|Radlje ob Dravi|Radovljica|Ravne-Prevalje|Ribnica" +
				"|Rogasevci|Rogaska Slatina|Rogatec|Ruse" +
				"|Semic|Sencur|Sentilj|Sentjernej|Sentjur pri Celju" + "|Sevnica|Sezana|Skocjan|Skofja Loka|Skofljica|Slovenj Gradec" +
				"|Slovenska Bistrica|Slovenske Konjice|Smarje pri Jelsah|Smartno ob Paki|Sostanj|Starse" +
				"|Store|Sveti Jurij|Tolmin|Trbovlje|Trebnje|Trzic" +
				"|Turnisce|Velenje|Velike Lasce|Videm|Vipava|Vitanje" + "|Vodice|Vojnik|Vrhnika|Vuzenica|Zagorje ob Savi|Zalec|Zavrc|Zelezniki" +
				"|Ziri|Zrece",
		"Bellona|Central|Choiseul (Lauru)|Guadalcanal" +
				"|Honiara|Isabel|Makira|Malaita|Rennell|Temotu|Western",
		"Awdal|Bakool|Banaadir|Bari|Bay|Galguduud|Gedo" +
				"|Hiiraan|Jubbada Dhexe|Jubbada Hoose|Mudug|Nugaal" +
				"|Sanaag|Shabeellaha Dhexe|Shabeellaha Hoose|Sool|Togdheer|Woqooyi Galbeed",
		"Eastern Cape|Free State|Gauteng|KwaZulu-Natal|Mpumalanga|North-West" +
				"|Northern Cape|Northern Province|Western Cape",
		"Bird Island|Bristol Island|Clerke Rocks|Montagu Island|Saunders Island|South Georgia|Southern Thule|Traversay Islands",
		"Andalucia|Aragon|Asturias|Baleares (Balearic Islands)|Canarias (Canary Islands)|Cantabria" +
				"|Castilla y Leon|Castilla-La Mancha|Cataluna|Ceuta" +
				"|Communidad Valencian|Extremadura|Galicia|Islas Chafarinas|La Rioja|Madrid|Melilla" +
				"|Murcia|Navarra|Pais Vasco (Basque Country)" + "|Penon de Alhucemas|Penon de Velez de la Gomera",
		"Spratly Islands",
		"Central|Eastern|North Central|North Eastern|North Western" +
				"|Northern|Sabaragamuwa|Southern|Uva|Western",
		"A'ali an Nil|Al Bahr al Ahmar|Al Buhayrat|Al Jazirah|Al Khartum|Al Qadarif|Al Wahdah" +
				"|An Nil al Abyad|An Nil al Azraq|Ash Shamaliyah|Bahr al Jabal|Gharb al Istiwa'iyah" + "|Gharb Bahr al Ghazal|Gharb Darfur|Gharb Kurdufan|Janub Darfur|Janub Kurdufan|Junqali" +
				"|Kassala|Nahr an Nil|Shamal Bahr al Ghazal" +
				"|Shamal Darfur|Shamal Kurdufan|Sharq al Istiwa'iyah|Sinnar|Warab",
		"Brokopondo|Commewijne|Coronie|Marowijne" +
				"|Nickerie|Para|Paramaribo|Saramacca|Sipaliwini" + "|Wanica",
		"Barentsoya|Bjornoya|Edgeoya|Hopen|Kvitoya|Nordaustandet|Prins Karls Forland|Spitsbergen",
		"Hhohho|Lubombo|Manzini|Shiselweni",
		"Blekinge|Dalarnas|Gavleborgs|Gotlands|Hallands|Jamtlands|Jonkopings" +
				"|Kalmar|Kronobergs|Norrbottens|Orebro|Ostergotlands" +
				"|Skane|Sodermanlands|Stockholms|Uppsala|Varmlands" + "|Vasterbottens|Vasternorrlands|Vastmanlands|Vastra Gotalands",
		"Aargau|Ausser-Rhoden|Basel-Landschaft|Basel-Stadt|Bern|Fribourg|Geneve" +
				"|Glarus|Graubunden|Inner-Rhoden|Jura|Luzern" + "|Neuchatel|Nidwalden|Obwalden|Sankt Gallen|Schaffhausen|Schwyz" + "|Solothurn|Thurgau|Ticino|Uri|Valais|Vaud|Zug|Zurich",
		"Al Hasakah|Al Ladhiqiyah|Al Qunaytirah" +
				"|Ar Raqqah|As Suwayda'|Dar'a|Dayr az Zawr" +
				"|Dimashq|Halab|Hamah|Hims|Idlib|Rif Dimashq|Tartus",
		"Chang-hua|Chi-lung|Chia-i|Chia-i|Chung-hsing-hsin-ts'un" +
				"|Hsin-chu|Hsin-chu|Hua-lien|I-lan|Kao-hsiung|Kao-hsiung" + "|Miao-li|Nan-t'ou|P'eng-hu" +
				"|P'ing-tung|T'ai-chung|T'ai-chung" +
				"|T'ai-nan|T'ai-nan|T'ai-pei|T'ai-pei|T'ai-tung|T'ao-yuan|Yun-lin",
		"Viloyati Khatlon|Viloyati Leninobod|Viloyati Mukhtori Kuhistoni Badakhshon",
		"Arusha|Dar es Salaam|Dodoma|Iringa|Kagera|Kigoma" +
				"|Kilimanjaro|Lindi|Mara|Mbeya" +
				"|Morogoro|Mtwara|Mwanza|Pemba North|Pemba South|Pwani|Rukwa" + "|Ruvuma|Shinyanga|Singida|Tabora|Tanga|Zanzibar Central/South|Zanzibar North" + "|Zanzibar Urban/West",
		"Amnat Charoen|Ang Thong|Buriram|Chachoengsao" + "|Chai Nat|Chaiyaphum|Chanthaburi|Chiang Mai|Chiang Rai|Chon Buri|Chumphon" + "|Kalasin|Kamphaeng Phet|Kanchanaburi|Khon Kaen|Krabi|Krung Thep Mahanakhon (Bangkok)|Lampang|Lamphun" + "|Loei|Lop Buri|Mae Hong Son|Maha Sarakham|Mukdahan|Nakhon Nayok" +
				"|Nakhon Pathom|Nakhon Phanom|Nakhon Ratchasima|Nakhon Sawan" +
				"|Nakhon Si Thammarat|Nan|Narathiwat|Nong Bua Lamphu|Nong Khai|Nonthaburi" + "|Pathum Thani|Pattani|Phangnga|Phatthalung|Phayao|Phetchabun|Phetchaburi" +
				"|Phichit|Phitsanulok|Phra Nakhon Si Ayutthaya|Phrae" + "|Phuket|Prachin Buri|Prachuap Khiri Khan|Ranong" +
				"|Ratchaburi|Rayong|Roi Et|Sa Kaeo|Sakon Nakhon|Samut Prakan" +
				"|Samut Sakhon|Samut Songkhram|Sara Buri|Satun|Sing Buri" + "|Sisaket|Songkhla|Sukhothai|Suphan Buri|Surat Thani|Surin" +
				"|Tak|Trang|Trat|Ubon Ratchathani|Udon Thani" +
				"|Uthai Thani|Uttaradit|Yala|Yasothon",
		"Tobago",
		"De La Kara|Des Plateaux|Des Savanes|Du Centre" +
				"|Maritime", "Atafu|Fakaofo|Nukunonu",
		"Ha'apai|Tongatapu|Vava'u",
		"Arima|Caroni|Mayaro|Nariva|Port-of-Spain|Saint Andrew" +
				"|Saint David|Saint George|Saint Patrick|San Fernando|Victoria",
		"Ariana|Beja|Ben Arous|Bizerte|El Kef|Gabes|Gafsa" +
				"|Jendouba|Kairouan|Kasserine|Kebili" + "|Mahdia|Medenine|Monastir|Nabeul|Sfax|Sidi Bou Zid|Siliana" +
				"|Sousse|Tataouine|Tozeur" +
				"|Tunis|Zaghouan",
		"Adana|Adiyaman|Afyon|Agri|Aksaray|Amasya|Ankara" +
				"|Antalya|Ardahan|Artvin|Aydin|Balikesir|Bartin|Batman|Bayburt|Bilecik" + "|Bingol|Bitlis|Bolu|Burdur|Bursa|Canakkale" +
				"|Cankiri|Corum|Denizli|Diyarbakir" +
				"|Duzce|Edirne|Elazig|Erzincan|Erzurum|Eskisehir" + "|Gaziantep|Giresun|Gumushane|Hakkari|Hatay|Icel|Igdir|Isparta" +
				"|Istanbul|Izmir|Kahramanmaras|Karabuk|Karaman" +
				"|Kars|Kastamonu|Kayseri|Kilis|Kirikkale|Kirklareli" + "|Kirsehir|Kocaeli|Konya|Kutahya|Malatya" +
				"|Manisa|Mardin|Mugla|Mus|Nevsehir" +
				"|Nigde|Ordu|Osmaniye|Rize|Sakarya|Samsun" +
				"|Sanliurfa|Siirt|Sinop|Sirnak|Sivas|Tekirdag" + "|Tokat|Trabzon|Tunceli|Usak|Van|Yalova|Yozgat|Zonguldak",
		"Ahal Welayaty|Balkan Welayaty|Dashhowuz Welayaty|Lebap Welayaty" +
				"|Mary Welayaty",
		"Tuvalu",
		"Adjumani|Apac|Arua|Bugiri|Bundibugyo|Bushenyi|Busia" +
				"|Gulu|Hoima|Iganga|Jinja|Kabale" +
				"|Kabarole|Kalangala|Kampala|Kamuli|Kapchorwa|Kasese" + "|Katakwi|Kibale|Kiboga|Kisoro|Kitgum|Kotido" +
				"|Kumi|Lira|Luwero|Masaka|Masindi|Mbale|Mbarara" + "|Moroto|Moyo|Mpigi|Mubende|Mukono|Nakasongola|Nebbi|Ntungamo" + "|Pallisa|Rakai|Rukungiri|Sembabule|Soroti|Tororo",
		"Avtonomna Respublika Krym (Simferopol')|Cherkas'ka (Cherkasy)|Chernihivs'ka (Chernihiv)|Chernivets'ka (Chernivtsi)" + "|Dnipropetrovs'ka (Dnipropetrovs'k)|Donets'ka (Donets'k)|Ivano-Frankivs'ka (Ivano-Frankivs'k)" +
				"|Kharkivs'ka (Kharkiv)|Khersons'ka (Kherson)" + "|Khmel'nyts'ka (Khmel'nyts'kyy)|Kirovohrads'ka (Kirovohrad)" + "|Kyyiv|Kyyivs'ka (Kiev)|L'vivs'ka (L'viv)|Luhans'ka (Luhans'k)|Mykolayivs'ka (Mykolayiv)" + "|Odes'ka (Odesa)|Poltavs'ka (Poltava)|Rivnens'ka (Rivne)|Sevastopol'|Sums'ka (Sumy)" +
				"|Ternopil's'ka (Ternopil')|Vinnyts'ka (Vinnytsya)" +
				"|Volyns'ka (Luts'k)|Zakarpats'ka (Uzhhorod)" + "|Zaporiz'ka (Zaporizhzhya)|Zhytomyrs'ka (Zhytomyr)",
		"'Ajman|Abu Zaby (Abu Dhabi)|Al Fujayrah|Ash Shariqah (Sharjah)|Dubayy (Dubai)|Ra's al Khaymah|Umm al Qaywayn"
		,
		"Artigas|Canelones|Cerro Largo|Colonia" +
				"|Durazno|Flores|Florida|Lavalleja|Maldonado|Montevideo|Paysandu|Rio Negro|Rivera|Rocha|Salto|San Jose|Soriano|Tacuarembo" + "|Treinta y Tres",
		"Andijon Wiloyati|Bukhoro Wiloyati" +
				"|Farghona Wiloyati|Jizzakh Wiloyati" +
				"|Khorazm Wiloyati (Urganch)|Namangan Wiloyati|Nawoiy Wiloyati" +
				"|Qashqadaryo Wiloyati (Qarshi)|Qoraqalpoghiston (Nukus)" + "|Samarqand Wiloyati|Sirdaryo Wiloyati (Guliston)|Surkhondaryo Wiloyati (Termiz)" +
				"|Toshkent Shahri|Toshkent Wiloyati",
		"Malampa|Penama|Sanma|Shefa|Tafea|Torba",
		"Amazonas|Anzoategui|Apure|Aragua|Barinas|Bolivar" +
				"|Carabobo|Cojedes|Delta Amacuro" +
				"|Dependencias Federales|Distrito Federal|Falcon|Guarico" + "|Lara|Merida|Miranda|Monagas|Nueva Esparta" +
				"|Portuguesa|Sucre|Tachira|Trujillo" +
				"|Vargas|Yaracuy|Zulia",
		"An Giang|Ba Ria-Vung Tau|Bac Giang|Bac Kan|Bac Lieu" +
				"|Bac Ninh|Ben Tre|Binh Dinh|Binh Duong|Binh Phuoc" +
				"|Binh Thuan|Ca Mau|Can Tho|Cao Bang|Da Nang" + "|Dac Lak|Dong Nai|Dong Thap|Gia Lai|Ha Giang|Ha Nam|Ha Noi" +
				"|Ha Tay|Ha Tinh|Hai Duong|Hai Phong" +
				"|Ho Chi Minh|Hoa Binh|Hung Yen|Khanh Hoa|Kien Giang" + "|Kon Tum|Lai Chau|Lam Dong|Lang Son|Lao Cai" +
				"|Long An|Nam Dinh|Nghe An|Ninh Binh" +
				"|Ninh Thuan|Phu Tho|Phu Yen|Quang Binh|Quang Nam" + "|Quang Ngai|Quang Ninh|Quang Tri|Soc Trang|Son La" +
				"|Tay Ninh|Thai Binh|Thai Nguyen|Thanh Hoa|Thua Thien-Hue|Tien Giang|Tra Vinh" +
				"|Tuyen Quang|Vinh Long|Vinh Phuc|Yen Bai",
		"Saint Croix|Saint John|Saint Thomas",
		"Blaenau Gwent|Bridgend|Caerphilly|Cardiff|Carmarthenshire|Ceredigion" +
				"|Conwy|Denbighshire|Flintshire|Gwynedd" +
				"|Isle of Anglesey|Merthyr Tydfil|Monmouthshire" + "|Neath Port Talbot|Newport|Pembrokeshire|Powys" +
				"|Rhondda Cynon Taff|Swansea|The Vale of Glamorgan|Torfaen|Wrexham",
		"Alo|Sigave|Wallis",
		"West Bank",
		"Western Sahara",
		"'Adan|'Ataq|Abyan|Al Bayda'|Al Hudaydah|Al Jawf"
				+ "|Al Mahrah|Al Mahwit|Dhamar" +
				"|Hadhramawt|Hajjah|Ibb|Lahij|Ma'rib" +
				"|Sa'dah|San'a'|Ta'izz",
		"Kosovo|Montenegro|Serbia|Vojvodina",
		"Central|Copperbelt|Eastern|Luapula|Lusaka|North-Western" +
				"|Northern|Southern|Western",
		"Bulawayo|Harare|ManicalandMashonaland Central|Mashonaland East|Mashonaland West|Masvingo|Matabeleland North|Matabeleland South|Midlands"
	)

	/**
	 * Builds the screen from the group at state[po]: it inflates the layout, splits the group into
	 * names, binds them to the list and installs the tap handler. The steps must run in this
	 * order, because findViewById only finds the list after setContentView, and the adapter needs
	 * the split names. All of this runs again each time the activity is recreated, for example
	 * after a rotation, so the split and the adapter are rebuilt from the current po.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		// The superclass call has to come first: the framework requires it, and FragmentActivity
		// restores its own saved state here before any views are created.
		super.onCreate(savedInstanceState)
		// Inflates R.layout.statelist as the content view. That layout must contain a view with
		// the id R.id.list, or the lookup two lines down fails.
		setContentView(R.layout.statelist)
		// Kotlin's String.split with a String argument treats "|" as a literal separator, not as a
		// regular expression, so the names come out whole. For example, state[0] gives ["Alabama",
		// "Alaska", "Arizona", ...] and state[9], which has no "|", gives the one-element array
		// ["Anguilla"]. Empty pieces are kept: "a||b" would give ["a", "", "b"], and a trailing
		// "|" would give a final empty string. Each of these would show up as a blank row.
		// toTypedArray turns the resulting List into the Array that the ArrayAdapter constructor
		// below takes.
		val separated = state[po].split("|").toTypedArray()
		// findViewById returns a View, and the cast narrows it to ListView. If the id is missing,
		// the cast of null throws; if the id belongs to some other widget type, the cast also
		// throws. Either way onCreate aborts before anything is shown.
		listView = findViewById<View>(R.id.list) as ListView
		// Each name is shown in the platform's one-line row layout, simple_list_item_1, and
		// written into its TextView text1. The text comes from the item's toString, which for
		// these Strings is the name itself. Built from an array, the adapter's backing list has a
		// fixed size, so calling add or remove on this adapter would throw
		// UnsupportedOperationException. To change the rows, replace the adapter or build it from
		// a mutable list. Row order is exactly the order of the names in the group string.
		val itemsAdapter = ArrayAdapter(
			this,
			android.R.layout.simple_list_item_1, android.R.id.text1, separated
		)
		// Attaching the adapter is what makes the rows appear. The ListView asks the adapter for
		// row views lazily as they scroll into view, so long groups do not create every row at
		// once.
		listView!!.adapter = itemsAdapter
		// The tap handler is the only path that produces a result. It receives the parent
		// AdapterView, the tapped row view, the row position and the row id. Only the position is
		// used, to fetch the name back from the list. Because there is no header or footer view,
		// the position counts from 0 over separated, so tapping the second row of group 0 gives
		// index 1 and the name "Alaska".
		listView!!.onItemClickListener =
			AdapterView.OnItemClickListener { adapterView, view, index, rowId ->
				val selectedState = listView!!.getItemAtPosition(index) as String
				// A fresh Intent with no target component. It only carries data back to the caller
				// and is never used to start anything.
				val intent = Intent()
				// The caller must read the extra under this exact key, "itemname1"; a different
				// key on its side would read nothing. The value is the full row text as written in
				// the table, parentheses included. For example, tapping "Alaska" stores "Alaska"
				// and nothing else: no index and no group number.
				intent.putExtra("itemname1", selectedState)
				// The result has to be set before finish. The framework delivers whatever result
				// is set when the activity finishes, so calling setResult afterward could be lost.
				// RESULT_OK tells the caller a row was chosen, as opposed to the RESULT_CANCELED
				// it gets when the user backs out.
				setResult(RESULT_OK, intent)
				// Closes this screen right after the choice, so only one name can be returned per
				// visit. The framework then hands the RESULT_OK and the Intent to the caller's
				// result handling.
				finish()
			}
	}

	/**
	 * Inflates R.menu.menu_statelist into the options menu. Returning true asks the framework to
	 * display it; returning false would hide the menu entirely.
	 */
	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// menuInflater is the activity's MenuInflater. Inflation appends the items from the
		// resource to the menu the framework passed in.
		menuInflater.inflate(R.menu.menu_statelist, menu)
		// Must stay true for the inflated items to be shown in the app bar or overflow menu.
		return true
	}

	/**
	 * Handles taps on options-menu items. Only the settings item is matched here, and the rest go
	 * to the superclass.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The id of the tapped menu item, compared against the ids declared in the menu resource.
		val id = item.itemId
		// For R.id.action_settings it returns true, which marks the tap as consumed, but nothing
		// else happens: no screen opens and no state changes. Every other item, including the
		// home/up button if one is shown, falls through to the superclass. Anything the activity
		// and its fragments do not handle there returns false.
		return if (id == R.id.action_settings) {
			true
		} else super.onOptionsItemSelected(item)
	}

	/**
	 * Runs each time the screen comes to the foreground, both the first time after onCreate and
	 * onStart and every later return, for example after another activity covering it is closed.
	 * Apart from the required superclass call, it only logs.
	 */
	override fun onResume() {
		// The superclass onResume must be called, or the framework throws SuperNotCalledException;
		// FragmentActivity also resumes its fragment state here.
		super.onResume()
		// Writes one info-level Logcat line tagged "Statelist" with the text "Setting screen name:
		// Statelist Screen" on every resume. The line appears again after each rotation or return
		// to this screen.
		Log.i(TAG, "Setting screen name: $name")
	}

	/**
	 * Holds the log tag as a compile-time constant, so it is shared by all instances and needs no
	 * object to read.
	 */
	companion object {
		/**
		 * Tag passed to Log.i in onResume. Logcat filters that match on "Statelist" depend on this
		 * exact string.
		 */
		private const val TAG = "Statelist"
	}
}
