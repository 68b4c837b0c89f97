/*
 * Translates codes between an external string scheme and internal values: VAT rate codes, measure
 * units, rebate types, document types and dates. The maps for the string-to-internal direction are
 * filled first, and the reverse maps are built from them by reverseMap; this relies on static
 * initializers running in source order. The code converters raise InvalidDataException naming the
 * code when no entry exists. Document types also fall back to a base type and treat corrections
 * and stock-taking corrections specially.
 */
package pl.peltero.transfer.webservices.tools;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.megapromocje.RebateType;
import pl.peltero.business.towar.JmCode;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

public class SapConverters
{
    private SapConverters() {}

    /**
     * Maps an external VAT code to an internal integer rate code; the reverse map is built from
     * this one before three extra one-way entries are added.
     */
    private static Map<String, Integer> sapToMarketVatRateMap = new HashMap<>();
    static
    {
        sapToMarketVatRateMap.put("S0", 1);
        sapToMarketVatRateMap.put("S1", 2);
        sapToMarketVatRateMap.put("S2", 9);
        sapToMarketVatRateMap.put("S4", 3);
        sapToMarketVatRateMap.put("S5", 12);
        sapToMarketVatRateMap.put("S7", 6);
        sapToMarketVatRateMap.put("S8", 13);
        sapToMarketVatRateMap.put("SN", 7);
        sapToMarketVatRateMap.put("SZ", 8);
    }

    /**
     * Fills dest with value-to-key pairs and throws if two source keys share a value, so each map
     * reversed here must be one-to-one at that moment.
     */
    private static <T, U> void reverseMap(Map<T, U> source, Map<U, T> dest)
    {
        for (Map.Entry<T, U> entry : source.entrySet())
        {
            if (dest.containsKey(entry.getValue()))
            {
                throw new RuntimeException("Błędna definicja mapowań SAP.");
            }

            dest.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * A key mapped to null counts as missing, so null never escapes; the key is passed to
     * Messages.tr for the {0} placeholder.
     */
    private static <T, U> U getMapValue(Map<T, U> source, T key, String errorMessage)
    {
        U result = source.get(key);
        if (result == null)
        {
            throw new InvalidDataException(Messages.tr(errorMessage, key));
        }

        return result;
    }

    private static Map<String, JmCode> sapToMarketMeasureUnitMap;
    static
    {
        sapToMarketMeasureUnitMap = new HashMap<>();

        sapToMarketMeasureUnitMap.put("SZT", JmCode.SZT);
        sapToMarketMeasureUnitMap.put("L", JmCode.LTR);
        sapToMarketMeasureUnitMap.put("KG", JmCode.KG);
        sapToMarketMeasureUnitMap.put("KAR", JmCode.KAR);
        sapToMarketMeasureUnitMap.put("PAL", JmCode.PAL);
        sapToMarketMeasureUnitMap.put("M", JmCode.MB);
        sapToMarketMeasureUnitMap.put("M2", JmCode.M2);
        sapToMarketMeasureUnitMap.put("M3", JmCode.M3);
        sapToMarketMeasureUnitMap.put("ML", JmCode.ML);
        sapToMarketMeasureUnitMap.put("G", JmCode.GR);
        sapToMarketMeasureUnitMap.put("PAK", JmCode.PAC);
        sapToMarketMeasureUnitMap.put("NUM", JmCode.ZGR);
    }

    private static Map<String, RebateType> sapToMarketRebateTypeMap;
    static
    {
        sapToMarketRebateTypeMap = new HashMap<String, RebateType>()
        {{
            put("R", RebateType.Value);
            put("%", RebateType.Percentage);
            // P maps to null, so the reverse map gets a null key that maps back to P, which
            // HashMap allows.
            put("P", null);
        }};
    }

    private static Map<Integer, String> marketToSapVatRateMap;
    static
    {
        // SE, ST and SU are added only after reversing, because they all map to 1 as S0 does, and
        // including them would trip reverseMap's duplicate check.
        marketToSapVatRateMap = new HashMap<>();

        // odwracanie pierwszej mapy
        reverseMap(sapToMarketVatRateMap, marketToSapVatRateMap);

        // kody mapowane tylko w kierunku SAP -> market
        sapToMarketVatRateMap.put("SE", 1);
        sapToMarketVatRateMap.put("ST", 1);
        sapToMarketVatRateMap.put("SU", 1);
    }

    private static Map<JmCode, String> marketToSapMeasureUnitMap;
    static
    {
        marketToSapMeasureUnitMap = new HashMap<>();
        // Every unit value is distinct, so this reversal succeeds; JmCode.LTR, for example, maps
        // back to L.
        reverseMap(sapToMarketMeasureUnitMap, marketToSapMeasureUnitMap);
    }

    private static Map<DocumentTypes, String> marketToSapDocumentTypeMap;
    static
    {
        // Several internal types share one code, such as both Excess variants giving NDW, so this
        // map is never reversed.
        marketToSapDocumentTypeMap = new EnumMap<DocumentTypes, String>(DocumentTypes.class){{
            put(DocumentTypes.ExternalDelivery, "PZ");
            put(DocumentTypes.ExternalDelivery_Excess, "NDW");
            put(DocumentTypes.ExternalDelivery_PressExcess, "NDW");
            put(DocumentTypes.ExternalReturn, "ZDD");
            put(DocumentTypes.ExternalReturn_Deficiency, "NDB");
            put(DocumentTypes.ExternalReturn_PressDeficiency, "NDB");
            put(DocumentTypes.InternalConsumption, "RW");
            put(DocumentTypes.WastageReport, "PSK");
            put(DocumentTypes.WastageReport_RefrigerationFailure, "PS");
            put(DocumentTypes.WastageReport_Donation, "PS");
            put(DocumentTypes.WastageReport_Expiry, "PSK");
            put(DocumentTypes.WastageReport_Damage, "PS");
            put(DocumentTypes.WarehouseTransferInward, "MP");
            put(DocumentTypes.WarehouseTransferOutward, "MW");
            put(DocumentTypes.Correction, "K");

        }};
    }

    private static Map<RebateType, String> marketToSapRebateTypeMap;
    static
    {
        marketToSapRebateTypeMap = new HashMap<>();
        reverseMap(sapToMarketRebateTypeMap, marketToSapRebateTypeMap);
    }
    
    public static Integer convertSapRateToMarket(String sapVatRateCode)
    {
    	return getMapValue(sapToMarketVatRateMap, sapVatRateCode, "Brak definicji stawki VAT o symbolu {0}");
    }

    public static JmCode convertSapMeasureUnitToMarket(String sapMeasureUnitCode)
    {
    	return getMapValue(sapToMarketMeasureUnitMap, sapMeasureUnitCode, "Brak definicji jednostki miary o symbolu {0}");
    }

    public static RebateType convertSapRebateTypeToMarket(String sapRebateType)
    {
        // containsKey is used instead of getMapValue because P is a valid code whose value is
        // null.
        if(!sapToMarketRebateTypeMap.containsKey(sapRebateType)) {
        	throw new InvalidDataException("Brak definicji typu rabatu o symbolu " + sapRebateType);
        }
        
        return sapToMarketRebateTypeMap.get(sapRebateType);
    }

    public static String convertMarketRateToSap(Integer marketVatRateCode)
    {
    	return getMapValue(marketToSapVatRateMap, marketVatRateCode, "Brak definicji stawki VAT o kodzie {0}");
    }

    public static String convertMarketMeasureUnitToSap(JmCode marketMeasureUnitCode)
    {
    	return getMapValue(marketToSapMeasureUnitMap, marketMeasureUnitCode, "Brak definicji jednostki miary o kodzie {0}");
    }
    
    private static String convertMarketDocumentTypeToSap(DocumentTypes marketDocumentType)
    {
        String docType = marketToSapDocumentTypeMap.get(marketDocumentType);
        if (docType == null)
        {
            // When the exact type has no entry, the lookup falls back to whatever
            // DocumentTypes.get returns for the same type() code before giving up.
            docType = marketToSapDocumentTypeMap.get(DocumentTypes.get(marketDocumentType.type()));
        }

        if(docType == null)
        	throw new InvalidDataException(Messages.tr("Brak definicji dokumentu o kodzie {0}.{1}", marketDocumentType.type(), marketDocumentType.subType()));
        
        return docType;
    }
    
    public static String convertMarketDocumentTypeToSap(DocumentTypes marketDocumentType, Double quantity)
    {
    	// A negative quantity yields the correction's own code followed by the corrected type's
    	// code; otherwise the result is the corrected type's code alone. If the correction
    	// resolves to K and corrects ExternalDelivery, quantity -3 gives KPZ, and 3 or 0 gives PZ.
    	// quantity is unboxed, so it must not be null.
    	if(marketDocumentType.equalType(DocumentTypes.Correction))
        {
    		return quantity<0.0
            	? convertMarketDocumentTypeToSap(marketDocumentType) + convertMarketDocumentTypeToSap(marketDocumentType.correctedDocType()) 
            	: convertMarketDocumentTypeToSap(marketDocumentType.correctedDocType());
        }
    	
    	// A positive quantity gives KPLS; zero or negative gives KMIN.
    	if(marketDocumentType.equals(DocumentTypes.StockTakingCorrection_Normal))
    		return quantity>0 ? "KPLS" : "KMIN";

    	return convertMarketDocumentTypeToSap(marketDocumentType);
    }
    
    public static String convertMarketRebateTypeToSap(RebateType marketRebateType)
    {
    	// A null rebate type converts to P through the null key of the reversed map.
    	return getMapValue(marketToSapRebateTypeMap, marketRebateType, "Brak definicji typu rabatu o kodzie {0}");
    }

    public static String convertDateToSap(Double borlandDate)
    {
        // Formats the converted date as yyyyMMdd, with no separators or time part.
        return DateTime.getDateTimeString(DateTime.getDate(borlandDate), "yyyyMMdd");
    }
}
