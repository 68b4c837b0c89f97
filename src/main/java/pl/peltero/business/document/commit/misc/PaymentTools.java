/*
 * Reports whether a document type code belongs to a fixed set of types that carry a single payment
 * in HQ. The code is mapped through DocumentTypes.tryGet and then looked up in a static set.
 */
package pl.peltero.business.document.commit.misc;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.document.DocumentTypes;

public class PaymentTools
{
	public static boolean hasOnePaymentInHq(Integer typ, Integer podtyp)
	{
		DocumentTypes documentType = DocumentTypes.tryGet(typ);
		return singlePaymentDocuments.contains(documentType);
	}

	/**
	 * Membership in this set alone decides the answer: adding a type here makes hasOnePaymentInHq
	 * return true for it, and every other type gives false.
	 */
	private static Set<DocumentTypes> singlePaymentDocuments = new HashSet<>(Arrays.asList(new DocumentTypes[] { DocumentTypes.Invoice, DocumentTypes.Invoice_Correction, DocumentTypes.Account, DocumentTypes.AccountCorrection, DocumentTypes.CashOutcome, DocumentTypes.CashIncome, DocumentTypes.CashTransfer,
																									DocumentTypes.SalesInvoice, DocumentTypes.SaleInvoiceCorrection, DocumentTypes.CashRegisterDisbursmentCommand }));
}
