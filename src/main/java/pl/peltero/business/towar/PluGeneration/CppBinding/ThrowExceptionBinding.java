/*
 * Throws, on request by exception class name, a sample instance of one of three PluGenerator
 * exceptions filled with fixed demo values, so a caller can see each exception and its localized
 * message. throwException looks up the id in a static map of factory functions and throws whatever
 * the matching factory builds. An id with no entry raises UnhandledException carrying that id
 * instead. All texts pass through Messages.tr, so they follow whatever locale Messages currently
 * has, such as the one set by PluGeneratorBinding.init.
 */
package pl.peltero.business.towar.PluGeneration.CppBinding;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.barcode.ean.PluCode;
import pl.peltero.business.barcode.ean.PluConfig;
import pl.peltero.business.barcode.ean.PluMask;
import pl.peltero.business.towar.PluGeneration.Config;
import pl.peltero.business.towar.PluGeneration.PluGenerator;
import pl.peltero.business.towar.PluGeneration.ProductCategory;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Tools;

public class ThrowExceptionBinding {

    /**
     * Carries the unknown id so the caller can read it back through getId. For example, id "x"
     * gives the message "UnhandledException: x".
     */
    public static class UnhandledException extends Exception {

        private static final long serialVersionUID = -3039145039890120690L;
        UnhandledException(final String id) { 
            super(String.format("UnhandledException: %s",id));
            this.id = id;
        }
        public String getId() { return id; }

        private final String id;
    }

    /**
     * Each exception is built lazily, so every throw gets a fresh instance and its messages are
     * translated at throw time, not at class load.
     */
    private static interface CreateExceptionFunction {
        Exception create();
    }

    // sample exceptions keyed by exception class name
    private static final Map<String,CreateExceptionFunction> createExceptionFunctions 
        = new HashMap<String,CreateExceptionFunction>() {{
        // Keys come from getName, so the caller's id must be the fully qualified binary name, with
        // '$' before a nested class name such as NoPrefixMatchingProductIndex.
        put(PluGenerator.NoPrefixMatchingProductIndex.class.getName(),new CreateExceptionFunction() {
            @Override
            public Exception create() {
                final ProductCategory category = ProductCategory.WEIGHTED;
                final String hierarchyIndex = "012345";
                final String prefix = "0123";
                // Each fragment is translated on its own and then inserted into the outer
                // template's placeholders in order: this text fills {0}, the category name fills
                // {1}, and the separately translated suffix fills {2}.
                final String hierarchyIndexStr = Messages.tr("Dla indeksu grupy towarowej {0} pasuj\u0105cego do prefiksu {1}",hierarchyIndex,prefix);
                final String categoryName = "Wagowe";
                return new PluGenerator.NoPrefixMatchingProductIndex(
                    Messages.tr("{0} nie zdefiniowano w konfiguracji generowania PLU ({1}) \u017cadnego zakresu{2}"
                        ,hierarchyIndexStr
                        ,categoryName
                        ,Messages.tr(" dla tego prefiksu")
                        )
                   ,category
                   ,hierarchyIndex 
                );
            }
        });
        put(PluGenerator.AllRangesExhaustedException.class.getName(),new CreateExceptionFunction() {
            @Override
            public Exception create() {
                final ProductCategory category = ProductCategory.WEIGHTED;
                final String hierarchyIndex = "012345";
                final String prefix = "0123";
                final String href = "high";
                // Two sample ranges, with the second tagged with href through a one-element set.
                // rangesStr below repeats the same bounds, 1-1234 and 1235-5678, as text for the
                // message.
                final Config.NRange[] ranges = new Config.NRange[] {
                     new Config.NRange(1,1234)
                    ,new Config.NRange(1235,5678,Tools.Container.set(href))
                };
                final String hierarchyIndexStr = Messages.tr("Dla indeksu grupy towarowej {0} pasuj\u0105cego do prefiksu {1}",hierarchyIndex,prefix);
                final String prefixStr = Messages.tr(" dla tego prefiksu");
                final String rangeIdName = "wysokie";
                // The range id is passed through Tools.toRepr before it fills {0}, so it appears
                // in the message in that display form.
                final String rangeIdStr = Messages.tr(" o identyfikatorze {0}",Tools.toRepr(rangeIdName));
                final String rangesStr = "1-1234\n1235-5678";
                final String categoryName = "Wagowe";
                return new PluGenerator.AllRangesExhaustedException(
                    Messages.tr("{0} nie mo\u017cna wygenerowa\u0107 kodu PLU w \u017cadnym z zakres\u00f3w{1} ({2}) zdefiniowanych{3} w konfiguracji generowania PLU ({4})"
                        ,hierarchyIndexStr
                        ,rangeIdStr
                        ,rangesStr
                        ,prefixStr
                        ,categoryName
                        )
                   ,category
                   ,hierarchyIndex 
                   ,prefix
                   ,ranges 
                   ,href
                );
            }
        });
        put(PluGenerator.PluNumberOutOfDefinedRangesException.class.getName(),new CreateExceptionFunction() {
            @Override
            public Exception create() {
                // The PluConfig and PluCode constructors can throw checked exceptions that
                // create() cannot declare. Any failure is therefore rethrown as a RuntimeException
                // carrying only the message, so the cause and its stack trace are lost.
                try {
                    final ProductCategory category = ProductCategory.WEIGHTED;
                    final String hierarchyIndex = "012345";
                    final String prefix = "0123";
                    final String href = "high";
                    final Config.NRange[] ranges = new Config.NRange[] {
                        new Config.NRange(1,1234)
                       ,new Config.NRange(1235,5678,Tools.Container.set(href))
                    };
                    final PluConfig pluConfig = new PluConfig("W: + * 29NNNNN000000");
                    // The sample mask is the first one parsed from the config string, and the
                    // sample PLU code is built against that same config.
                    final PluMask mask = pluConfig.getMasks().get(0);
                    final PluCode plu = new PluCode("2901234000000",pluConfig);
                    final String hierarchyIndexStr = Messages.tr("Dla indeksu grupy towarowej {0} pasuj\u0105cego do prefiksu {1}",hierarchyIndex,prefix);
                    final String prefixStr = Messages.tr(" dla tego prefiksu");
                    final String rangeIdName = "wysokie";
                    final String rangeIdStr = Messages.tr(" o identyfikatorze {0}",Tools.toRepr(rangeIdName));
                    final String rangesStr = "1-1234\n1235-5678";
                    final String categoryName = "Wagowe";
                    // A fixed sample number. It is formatted with %d into the text "9999" for {2},
                    // while the mask object itself fills {3}.
                    final int n = 9999;
                    return new PluGenerator.PluNumberOutOfDefinedRangesException(
                        Messages.tr("Towar{0} nie mo\u017ce mie\u0107 przypisanego PLU {1}, poniewa\u017c zapisany w nim numer PLU {2} (okre\u015blnony na podstawie maski {3}) nie znajduje si\u0119 w \u017cadnym z zakres\u00f3w{4} ({5}) zdefiniowanych{6} w konfiguracji generowania PLU ({7})"
                            ,hierarchyIndexStr
                            ,plu.getString()
                            ,String.format("%d",n)
                            ,mask
                            ,rangeIdStr
                            ,rangesStr
                            ,prefixStr
                            ,categoryName
                            )
                       ,category
                       ,hierarchyIndex 
                       ,prefix
                       ,ranges 
                       ,href
                       ,plu
                       ,mask
                       ,n
                    );
                } catch (Exception e) { throw new RuntimeException(e.getMessage()); }
            }
        });
    }};

    /**
     * Never returns normally: it throws either UnhandledException for an unknown id or the sample
     * the factory creates.
     */
    public static void throwException(final String id) throws Exception {
        final CreateExceptionFunction createExceptionFunction = createExceptionFunctions.get(id);
        if (createExceptionFunction == null)
            throw new UnhandledException(id);
        // If a factory fails while building its sample, its RuntimeException propagates instead of
        // the sample exception.
        throw createExceptionFunction.create();
    }
}
