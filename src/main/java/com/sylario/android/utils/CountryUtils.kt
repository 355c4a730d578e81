/*
 * Turns a numeric country code into a flag drawable id. The code is looked up in a fixed table of
 * lowercase, underscore-joined country names. The name then gets the prefix flag_ or country_
 * depending on isCircleShape, and the result is resolved by name against the app's drawables at
 * runtime. Each of the three ways this can fail (an empty code, a code missing from the table, or
 * no drawable of that name) returns R.drawable.sea_can, so callers always get a usable id.
 */
package com.sylario.android.utils

import com.sylario.android.R
import com.sylario.android.VpnApp

/**
 * Has no state of its own; getFlagImage and the table live in the companion, so callers use
 * CountryUtils.getFlagImage without an instance.
 */
class CountryUtils {
    /**
     * The table keys are three-digit numeric codes kept as strings with their leading zeros, so
     * "4", or an int converted without padding, will not match "004". The values must equal the
     * suffix of drawable names exactly as written, shortened forms such as "bosnia" and "uae"
     * included: "united_states" pairs with flag_united_states and country_united_states. Adding a
     * country needs a table entry plus drawables under both prefixes, or one of the two shapes
     * falls back to the default.
     */
    companion object {
        // Country code to country name mapping
        private val countryNames = mapOf(
            "004" to "afghanistan",
            "008" to "albania",
            "012" to "algeria",
            "020" to "andorra",
            "024" to "angola",
            "010" to "antarctica",
            "032" to "argentina",
            "051" to "armenia",
            "533" to "aruba",
            "036" to "australia",
            "040" to "austria",
            "031" to "azerbaijan",
            "048" to "bahrain",
            "050" to "bangladesh",
            "112" to "belarus",
            "056" to "belgium",
            "084" to "belize",
            "204" to "benin",
            "064" to "bhutan",
            "068" to "bolivia",
            "070" to "bosnia",
            "072" to "botswana",
            "076" to "brazil",
            "096" to "brunei",
            "100" to "bulgaria",
            "854" to "burkina_faso",
            "104" to "myanmar",
            "108" to "burundi",
            "116" to "cambodia",
            "120" to "cameroon",
            "124" to "canada",
            "132" to "cape_verde",
            "140" to "central_african_republic",
            "148" to "chad",
            "152" to "chile",
            "156" to "china",
            "170" to "colombia",
            "174" to "comoros",
            "178" to "republic_of_the_congo",
            "180" to "democratic_republic_of_the_congo",
            "184" to "cook_islands",
            "188" to "costa_rica",
            "191" to "croatia",
            "192" to "cuba",
            "196" to "cyprus",
            "203" to "czech_republic",
            "208" to "denmark",
            "262" to "djibouti",
            "626" to "timor_leste",
            "218" to "ecuador",
            "818" to "egypt",
            "222" to "el_salvador",
            "226" to "equatorial_guinea",
            "232" to "eritrea",
            "233" to "estonia",
            "231" to "ethiopia",
            "238" to "falkland_islands",
            "234" to "faroe_islands",
            "242" to "fiji",
            "246" to "finland",
            "250" to "france",
            "258" to "french_polynesia",
            "266" to "gabon",
            "270" to "gambia",
            "268" to "georgia",
            "276" to "germany",
            "288" to "ghana",
            "292" to "gibraltar",
            "300" to "greece",
            "304" to "greenland",
            "320" to "guatemala",
            "324" to "guinea",
            "624" to "guinea_bissau",
            "328" to "guyana",
            "332" to "haiti",
            "340" to "honduras",
            "344" to "hong_kong",
            "348" to "hungary",
            "352" to "iceland",
            "356" to "india",
            "360" to "indonesia",
            "364" to "iran",
            "368" to "iraq",
            "372" to "ireland",
            "376" to "israel",
            "380" to "italy",
            "384" to "cote_divoire",
            "392" to "japan",
            "400" to "jordan",
            "398" to "kazakhstan",
            "404" to "kenya",
            "296" to "kiribati",
            "414" to "kuwait",
            "417" to "kyrgyzstan",
            "418" to "laos",
            "428" to "latvia",
            "422" to "lebanon",
            "426" to "lesotho",
            "430" to "liberia",
            "434" to "libya",
            "438" to "liechtenstein",
            "440" to "lithuania",
            "442" to "luxembourg",
            "446" to "macao",
            "807" to "macedonia",
            "450" to "madagascar",
            "454" to "malawi",
            "458" to "malaysia",
            "462" to "maldives",
            "466" to "mali",
            "470" to "malta",
            "584" to "marshall_islands",
            "478" to "mauritania",
            "480" to "mauritius",
            "484" to "mexico",
            "583" to "micronesia",
            "498" to "moldova",
            "492" to "monaco",
            "496" to "mongolia",
            "499" to "montenegro",
            "504" to "morocco",
            "508" to "mozambique",
            "516" to "namibia",
            "520" to "nauru",
            "524" to "nepal",
            "528" to "netherlands",
            "540" to "new_caledonia",
            "554" to "new_zealand",
            "558" to "nicaragua",
            "562" to "niger",
            "566" to "nigeria",
            "570" to "niue",
            "408" to "north_korea",
            "578" to "norway",
            "512" to "oman",
            "586" to "pakistan",
            "585" to "palau",
            "591" to "panama",
            "598" to "papua_new_guinea",
            "600" to "paraguay",
            "604" to "peru",
            "608" to "philippines",
            "616" to "poland",
            "620" to "portugal",
            "630" to "puerto_rico",
            "634" to "qatar",
            "642" to "romania",
            "643" to "russian_federation",
            "646" to "rwanda",
            "882" to "samoa",
            "674" to "san_marino",
            "678" to "sao_tome_and_principe",
            "682" to "saudi_arabia",
            "686" to "senegal",
            "688" to "serbia",
            "690" to "seychelles",
            "694" to "sierra_leone",
            "702" to "singapore",
            "703" to "slovakia",
            "705" to "slovenia",
            "090" to "solomon_islands",
            "706" to "somalia",
            "710" to "south_africa",
            "410" to "south_korea",
            "724" to "spain",
            "144" to "sri_lanka",
            "729" to "sudan",
            "740" to "suriname",
            "752" to "sweden",
            "756" to "switzerland",
            "760" to "syria",
            "158" to "taiwan",
            "762" to "tajikistan",
            "834" to "tanzania",
            "764" to "thailand",
            "768" to "togo",
            "776" to "tonga",
            "788" to "tunisia",
            "792" to "turkey",
            "795" to "turkmenistan",
            "798" to "tuvalu",
            "784" to "uae",
            "800" to "uganda",
            "826" to "united_kingdom",
            "804" to "ukraine",
            "858" to "uruguay",
            "840" to "united_states",
            "860" to "uzbekistan",
            "548" to "vanuatu",
            "862" to "venezuela",
            "704" to "vietnam",
            "887" to "yemen",
            "894" to "zambia",
            "716" to "zimbabwe"
        )

        // Function to get flag image resource by country code
        fun getFlagImage(countryCode: String?, isCircleShape: Boolean = false): Int {
            // The lookup uses the resources and package name of the object VpnApp.getInstance()
            // returns, not a caller-supplied Context. It is fetched before the empty check, so it
            // is obtained even when the default is returned.
            val context = VpnApp.getInstance()

            // Null and "" both return the default without touching the table.
            if (countryCode.isNullOrEmpty()) {
                return R.drawable.sea_can // Default flag
            }

            // Matching is exact on the whole string, so a code absent from the table such as
            // "999", a padded " 840" or a letter code like "USA" all return the default.
            val countryName = countryNames[countryCode] ?: return R.drawable.sea_can

            // Example: "840" with isCircleShape true gives "flag_united_states"; with false it
            // gives "country_united_states".
            val prefix = if (isCircleShape) "flag_" else "country_"
            val resourceName = "$prefix$countryName"

            // Check if resource exists, return default if not found
            val resourceId = context.resources.getIdentifier(
                resourceName,
                "drawable",
                context.packageName
            )

            // getIdentifier searches for the name at runtime in the app package. When no drawable
            // of that name exists, it returns 0 instead of throwing, which is what this branch
            // tests.
            return if (resourceId != 0) {
                resourceId
            } else {
                R.drawable.sea_can // Default flag if specific country flag not found
            }
        }
    }

}
