package pl.peltero.transfer.imports.tools.Documents;

import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRates;
import pl.peltero.transfer.imports.entities.dokument.VATPodsum;

public class DocumentTools {

        /*
            w oddzielnym nagłowku dokumentu mogą być (puste) wartości
            vat_sprz i netto_sprz. 
            Zakładam że zawsze obecne są
            brutto_sprzVal i vat oraz może być phisycznie 
            jedna z pozostałych.
            prosimy użyć poniższych reguł:
                - jeśli nie ma vat_sprz to patrz netto_sprz
                    (jeśli jest, vat_sprz = brutto_sprzVal - netto_sprz)
                    jeśli nie ma (obie puste)
                    to liczymy vat_sprz z 
                    brutto_sprzVal i vat
                - jeśli nie ma netto_sprz wstawiamy wartość
                    brutto_sprzVal - vat_sprz
        */
	public static void calculateEmptySaleAndVatNetValues(VATPodsum vatpodsum) { 
            // Order matters: vat_sprz is filled first, so that the netto step below always has a
            // VAT value to subtract.
            if (vatpodsum.getVat_sprz() == null) {
                if (vatpodsum.getNetto_sprz() != null) {
                    // Example: brutto 123.00 and netto 100.00 give vat_sprz 23.00.
                    vatpodsum.setVat_sprz(vatpodsum.getBrutto_sprzVal() - vatpodsum.getNetto_sprz());
                } else {
                    // Both VAT and netto are empty, so the VAT is derived from the gross amount
                    // using the rate looked up by getVat().
                    VatRate vatRate = VatRates.getInstance().get(vatpodsum.getVat());

                    double vat_sprz = vatRate.getVatFromGross(vatpodsum.getBrutto_sprzVal(), 2);
                    vatpodsum.setVat_sprz(vat_sprz);
                }

            }
            // By here vat_sprz is set, either given or derived above, so netto = brutto -
            // vat_sprz.
            if (vatpodsum.getNetto_sprz() == null) {
                vatpodsum.setNetto_sprz(vatpodsum.getBrutto_sprzVal() - vatpodsum.getVat_sprz());
            }
	}
	
}
