/*
 * Registers one modifier per known document type and subtype at construction. It then hands out
 * the best match for a requested type through a fallback chain that ends in a do-nothing modifier.
 * Closing the registry closes each registered modifier but not the no-op instances that get()
 * creates.
 */
package pl.peltero.transfer.imports.writers.PSCN.dokument;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;
import pl.peltero.transfer.imports.entities.dokument.VATPodsum;
import pl.peltero.transfer.imports.writers.PSCN.dokument.modifiers.FakturaDoParagonuModifier;
import pl.peltero.transfer.imports.writers.PSCN.dokument.modifiers.ProtokolAnulowaniaSprzedazyModifier;

public final class Modifiers implements AutoCloseable {
	public Modifiers(Import imp) throws Exception {
		addModifier(DocumentTypes.ReceiptInvoice,
				new FakturaDoParagonuModifier(imp));
		addModifier(DocumentTypes.SaleCancellationReport_PaymentReturn,
				new ProtokolAnulowaniaSprzedazyModifier(imp));
	}

	/**
	 * Tries the exact (type, subType) first, then (type, 0), then (0, 0). For example, get(7, 3)
	 * with only (7, 0) registered returns that modifier. Neither argument may be null, because
	 * DocumentType unboxes both.
	 */
	public IDocumentTypeSpecificModifier get(Integer type, Integer subType) {
		IDocumentTypeSpecificModifier modifier = modifiers.get(new DocumentType(
				type, subType));
		if (modifier == null) {
			modifier = modifiers.get(new DocumentType(type, 0));
		}
		if (modifier == null) {
			modifier = modifiers.get(new DocumentType(0, 0));
		}
		if (modifier == null) {
			modifier = new NullModifier();
		}
		return modifier;
	}

	/**
	 * Field initializers run before the constructor body, so the map exists when the constructor
	 * calls addModifier even though it is declared below.
	 */
	private Map<DocumentType, IDocumentTypeSpecificModifier> modifiers = new HashMap<DocumentType, IDocumentTypeSpecificModifier>();

	private void addModifier(DocumentTypes documentType,
			IDocumentTypeSpecificModifier modifier) {
		DocumentType key = new DocumentType(documentType.type(),
				documentType.subType());
		modifiers.put(key, modifier);
	}

	@Override
	public void close() throws Exception {
		Iterator<IDocumentTypeSpecificModifier> iter = modifiers.values()
				.iterator();
		while (iter.hasNext()) {
			IDocumentTypeSpecificModifier modifier = iter.next();
			modifier.close();
		}
	}

	/**
	 * A value key whose equals and hashCode use only the two ints. For example, (2, 1) hashes to
	 * 37 * (17 * 2) + 1 = 1259.
	 */
	private class DocumentType {
		private int type, subType;

		public DocumentType(Integer type, Integer subType) {
			this.type = type;
			this.subType = subType;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof DocumentType) {
				DocumentType docType = (DocumentType) obj;
				return type == docType.type && subType == docType.subType;
			}
			return false;
		}

		@Override
		public int hashCode() {
			int result = 17 * type;
			return 37 * result + subType;
		}
	}

	/**
	 * A fresh instance is created on each lookup miss; every method, including close, does
	 * nothing.
	 */
	private class NullModifier implements IDocumentTypeSpecificModifier {
		public void modifyHeader(Naglowek header) {
		}

		public void modifyPositions(List<Pozycja> positions) {
		}
		
		public void modifyFooter(List<VATPodsum> footerItems) {
		}
		
		public void close() {
		}
	}
}
