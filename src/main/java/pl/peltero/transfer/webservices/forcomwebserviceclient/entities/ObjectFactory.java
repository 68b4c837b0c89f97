/*
 * Supplies JAXB with two kinds of factory method for the web-service payload types. The
 * no-argument methods each return a new, empty instance of a request, response or nested data
 * class. The one-argument methods wrap an existing request or response object in a JAXBElement
 * that carries its root element name. The private QName constants hold those root names, and each
 * wrapper pairs one constant with the matching class and a null scope. The class has no instance
 * fields and only immutable static QName constants, so one instance can serve any number of calls.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _CancelDocument_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"cancelDocument");
	/**
	 * Names come in request/response pairs, and the response's local part is the request's local
	 * part with "Response" appended: cancelDocument goes with cancelDocumentResponse.
	 */
	private final static QName _CancelDocumentResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"cancelDocumentResponse");
	private final static QName _CheckProductStatus_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"checkProductStatus");
	/**
	 * The leading capital in these constant names varies from one to the next, which only affects
	 * the Java identifier. The quoted local part is the only part that reaches the XML, and it
	 * keeps the operation's lower-camel spelling.
	 */
	private final static QName _checkProductStatusResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"checkProductStatusResponse");
	private final static QName _correctDocument_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"correctDocument");
	private final static QName _correctDocumentResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"correctDocumentResponse");
	private final static QName _CreateDocument_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createDocument");
	private final static QName _createDocumentResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createDocumentResponse");
	/**
	 * createFranchiseHolderReckonUp and its response follow the same pairing rule; only the string
	 * argument matters to JAXB, not the constant's spelling.
	 */
	private final static QName _createFranchiseHolderReckonUp_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createFranchiseHolderReckonUp");
	private final static QName _CreateFranchiseHolderReckonUpResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createFranchiseHolderReckonUpResponse");
	private final static QName _CreateOrder_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/", "createOrder");
	private final static QName _createOrderResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createOrderResponse");
	private final static QName _CreateProduct_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createProduct");
	/**
	 * The local part is spelled createProductForEsb, with a lowercase "sb", although the constant
	 * name says ESB. XML names are case-sensitive, so the string must match the element in the
	 * messages exactly.
	 */
	private final static QName _CreateProductForESB_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createProductForEsb");
	private final static QName _createProductForESBResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createProductForEsbResponse");
	private final static QName _CreateProductProposition_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createProductProposition");
	private final static QName _CreateProductPropositionResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createProductPropositionResponse");
	/**
	 * This constant for createProductResponse comes after the proposition pair rather than next to
	 * createProduct. Declaration order has no effect; what matters is which constant each wrapper
	 * method references.
	 */
	private final static QName _createProductResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createProductResponse");
	private final static QName _CreateSupplyAviso_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createSupplyAviso");
	private final static QName _createSupplyAvisoResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"createSupplyAvisoResponse");
	private final static QName _getProductIndex_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"getProductIndex");
	private final static QName _getProductIndexResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"getProductIndexResponse");
	private final static QName _saveAssortment_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"saveAssortment");
	private final static QName _saveAssortmentResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"saveAssortmentResponse");
	private final static QName _saveContractorAttribute_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"saveContractorAttribute");
	private final static QName _saveContractorAttributeResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"saveContractorAttributeResponse");
	private final static QName _saveExpectedOrder_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"saveExpectedOrder");
	private final static QName _saveExpectedOrderResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"saveExpectedOrderResponse");
	private final static QName _saveProductAssortment_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"saveProductAssortment");
	private final static QName _saveProductAssortmentResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"saveProductAssortmentResponse");
	private final static QName _savePromotions_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"savePromotions");
	private final static QName _savePromotionsResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"savePromotionsResponse");
	private final static QName _saveReferenceSale_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"saveReferenceSale");
	private final static QName _saveReferenceSaleResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"saveReferenceSaleResponse");
	/**
	 * Purchase-price and sale-price operations differ only in their local parts,
	 * setCurrentPurchasePrice and setCurrentSalePrice, so mixing up the two constants would
	 * silently send the other operation's element name.
	 */
	private final static QName _setCurrentPurchasePrice_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"setCurrentPurchasePrice");
	private final static QName _setCurrentPurchasePriceResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"setCurrentPurchasePriceResponse");
	private final static QName _setCurrentSalePrice_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"setCurrentSalePrice");
	private final static QName _setCurrentSalePriceResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"setCurrentSalePriceResponse");
	private final static QName _storeProduct_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"storeProduct");
	private final static QName _storeProductResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"storeProductResponse");
	/**
	 * The validateDocument pair is the last set of names; every QName above has exactly one
	 * wrapper method below that uses it.
	 */
	private final static QName _validateDocument_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"validateDocument");
	private final static QName _validateDocumentResponse_QNAME = new QName(
			"http://imports.webservices.transfer.peltero.pl/",
			"validateDocumentResponse");

	/**
	 * The public no-argument constructor lets JAXB or any caller instantiate the registry. It sets
	 * nothing, because the only state is the static QName constants, which are built once when the
	 * class loads.
	 */
	public ObjectFactory() {
	}

	/**
	 * Each no-argument factory only calls the type's constructor with new, so every call yields a
	 * separate object with whatever defaults that constructor sets. Callers fill in the fields
	 * afterwards and can then pass request objects to the matching wrapper method below.
	 */
	public CancelDocument createCancelDocument() {
		return new CancelDocument();
	}

	/**
	 * Adding an operation takes a no-argument factory here for both its request and response
	 * types, plus a QName constant and an annotated wrapper below for each. Leaving out a wrapper
	 * leaves this registry with no declaration for that element name.
	 */
	public CancelDocumentResponse createCancelDocumentResponse() {
		return new CancelDocumentResponse();
	}

	public CheckProductStatus createCheckProductStatus() {
		return new CheckProductStatus();
	}

	public CheckProductStatusResponse createCheckProductStatusResponse() {
		return new CheckProductStatusResponse();
	}

	public CorrectDocument createCorrectDocument() {
		return new CorrectDocument();
	}

	public CorrectDocumentResponse createCorrectDocumentResponse() {
		return new CorrectDocumentResponse();
	}

	/**
	 * The factory name is "create" plus the type name even when the type already starts with
	 * Create, which gives createCreateDocument. A same-named overload further down takes a
	 * CreateDocument and wraps it, and Java picks between them by argument count.
	 */
	public CreateDocument createCreateDocument() {
		return new CreateDocument();
	}

	public CreateDocumentResponse createCreateDocumentResponse() {
		return new CreateDocumentResponse();
	}

	public CreateFranchiseHolderReckonUp createCreateFranchiseHolderReckonUp() {
		return new CreateFranchiseHolderReckonUp();
	}

	public CreateFranchiseHolderReckonUpResponse createCreateFranchiseHolderReckonUpResponse() {
		return new CreateFranchiseHolderReckonUpResponse();
	}

	public CreateOrder createCreateOrder() {
		return new CreateOrder();
	}

	public CreateOrderResponse createCreateOrderResponse() {
		return new CreateOrderResponse();
	}

	public CreateProduct createCreateProduct() {
		return new CreateProduct();
	}

	/**
	 * This method name uses the class's own capitalization, CreateProductForEsb, which differs
	 * from the capitalization of its QName constant.
	 */
	public CreateProductForEsb createCreateProductForEsb() {
		return new CreateProductForEsb();
	}

	public CreateProductForEsbResponse createCreateProductForEsbResponse() {
		return new CreateProductForEsbResponse();
	}

	public CreateProductProposition createCreateProductProposition() {
		return new CreateProductProposition();
	}

	public CreateProductPropositionResponse createCreateProductPropositionResponse() {
		return new CreateProductPropositionResponse();
	}

	public CreateProductResponse createCreateProductResponse() {
		return new CreateProductResponse();
	}

	public CreateSupplyAviso createCreateSupplyAviso() {
		return new CreateSupplyAviso();
	}

	public CreateSupplyAvisoResponse createCreateSupplyAvisoResponse() {
		return new CreateSupplyAvisoResponse();
	}

	/**
	 * GetProductIndex and its response are built the same way as the create and save operations;
	 * nothing here depends on whether an operation reads or writes data on the service side.
	 */
	public GetProductIndex createGetProductIndex() {
		return new GetProductIndex();
	}

	public GetProductIndexResponse createGetProductIndexResponse() {
		return new GetProductIndexResponse();
	}

	public SaveAssortment createSaveAssortment() {
		return new SaveAssortment();
	}

	public SaveAssortmentResponse createSaveAssortmentResponse() {
		return new SaveAssortmentResponse();
	}

	public SaveContractorAttribute createSaveContractorAttribute() {
		return new SaveContractorAttribute();
	}

	public SaveContractorAttributeResponse createSaveContractorAttributeResponse() {
		return new SaveContractorAttributeResponse();
	}

	public SaveExpectedOrder createSaveExpectedOrder() {
		return new SaveExpectedOrder();
	}

	public SaveExpectedOrderResponse createSaveExpectedOrderResponse() {
		return new SaveExpectedOrderResponse();
	}

	public SaveProductAssortment createSaveProductAssortment() {
		return new SaveProductAssortment();
	}

	public SaveProductAssortmentResponse createSaveProductAssortmentResponse() {
		return new SaveProductAssortmentResponse();
	}

	public SavePromotions createSavePromotions() {
		return new SavePromotions();
	}

	public SavePromotionsResponse createSavePromotionsResponse() {
		return new SavePromotionsResponse();
	}

	public SaveReferenceSale createSaveReferenceSale() {
		return new SaveReferenceSale();
	}

	public SaveReferenceSaleResponse createSaveReferenceSaleResponse() {
		return new SaveReferenceSaleResponse();
	}

	public SetCurrentPurchasePrice createSetCurrentPurchasePrice() {
		return new SetCurrentPurchasePrice();
	}

	public SetCurrentPurchasePriceResponse createSetCurrentPurchasePriceResponse() {
		return new SetCurrentPurchasePriceResponse();
	}

	public SetCurrentSalePrice createSetCurrentSalePrice() {
		return new SetCurrentSalePrice();
	}

	public SetCurrentSalePriceResponse createSetCurrentSalePriceResponse() {
		return new SetCurrentSalePriceResponse();
	}

	public StoreProduct createStoreProduct() {
		return new StoreProduct();
	}

	public StoreProductResponse createStoreProductResponse() {
		return new StoreProductResponse();
	}

	public ValidateDocument createValidateDocument() {
		return new ValidateDocument();
	}

	public ValidateDocumentResponse createValidateDocumentResponse() {
		return new ValidateDocumentResponse();
	}

	/**
	 * From here on the factories build the nested data classes carried inside requests and
	 * responses, such as avisos, orders, promotions, products and documents. None of them has a
	 * QName constant or wrapper method here, so this registry cannot wrap them as a root element.
	 */
	public SupplyAviso createSupplyAviso() {
		return new SupplyAviso();
	}

	public SupplyAvisoPosition createSupplyAvisoPosition() {
		return new SupplyAvisoPosition();
	}

	public Result createResult() {
		return new Result();
	}

	public ExpectedOrder createExpectedOrder() {
		return new ExpectedOrder();
	}

	/**
	 * ContractorV2 and Contractor are separate classes with separate factories; creating one does
	 * not produce or convert the other. Code filling a request must use whichever type the
	 * enclosing field is declared with.
	 */
	public ContractorV2 createContractorV2() {
		return new ContractorV2();
	}

	public ExpectedOrderPosition createExpectedOrderPosition() {
		return new ExpectedOrderPosition();
	}

	public PromotionList createPromotionList() {
		return new PromotionList();
	}

	public Promotion createPromotion() {
		return new Promotion();
	}

	public PromotionCondition createPromotionCondition() {
		return new PromotionCondition();
	}

	public PromotionBenefit createPromotionBenefit() {
		return new PromotionBenefit();
	}

	public PromotionProductGroup createPromotionProductGroup() {
		return new PromotionProductGroup();
	}

	public PromotionProduct createPromotionProduct() {
		return new PromotionProduct();
	}

	/**
	 * FranchiseHolderReckonUp and its position class are created separately, so a caller builds
	 * the header and each position on its own and links them through the header's own fields.
	 */
	public FranchiseHolderReckonUp createFranchiseHolderReckonUp() {
		return new FranchiseHolderReckonUp();
	}

	public FranchiseHolderReckonUpPosition createFranchiseHolderReckonUpPosition() {
		return new FranchiseHolderReckonUpPosition();
	}

	public Base64File createBase64File() {
		return new Base64File();
	}

	public MePrice createMePrice() {
		return new MePrice();
	}

	public Assortment createAssortment() {
		return new Assortment();
	}

	public AssortmentPosition createAssortmentPosition() {
		return new AssortmentPosition();
	}

	public SaleCondition createSaleCondition() {
		return new SaleCondition();
	}

	public SalePrice createSalePrice() {
		return new SalePrice();
	}

	public PurchaseCondition createPurchaseCondition() {
		return new PurchaseCondition();
	}

	public Contractor createContractor() {
		return new Contractor();
	}

	public Document createDocument() {
		return new Document();
	}

	public DocumentPosition createDocumentPosition() {
		return new DocumentPosition();
	}

	public ValidationResult createValidationResult() {
		return new ValidationResult();
	}

	public ProductProposition createProductProposition() {
		return new ProductProposition();
	}

	public DocumentCorrection createDocumentCorrection() {
		return new DocumentCorrection();
	}

	public DocumentCorrectionPosition createDocumentCorrectionPosition() {
		return new DocumentCorrectionPosition();
	}

	public Product createProduct() {
		return new Product();
	}

	public VatRate createVatRate() {
		return new VatRate();
	}

	public MeasureUnit createMeasureUnit() {
		return new MeasureUnit();
	}

	public Plu createPlu() {
		return new Plu();
	}

	public ProductSetItem createProductSetItem() {
		return new ProductSetItem();
	}

	/**
	 * SimplifiedProduct and SimplifiedPlu are distinct from Product and Plu, each with its own
	 * factory. An instance of one cannot stand in where the other type is declared.
	 */
	public SimplifiedProduct createSimplifiedProduct() {
		return new SimplifiedProduct();
	}

	public SimplifiedPlu createSimplifiedPlu() {
		return new SimplifiedPlu();
	}

	public ContractorAttribute createContractorAttribute() {
		return new ContractorAttribute();
	}

	public Order createOrder() {
		return new Order();
	}

	public OrderPosition createOrderPosition() {
		return new OrderPosition();
	}

	public XlProductStatus createXlProductStatus() {
		return new XlProductStatus();
	}

	public DocumentCancellation createDocumentCancellation() {
		return new DocumentCancellation();
	}

	public ReferenceSale createReferenceSale() {
		return new ReferenceSale();
	}

	public ReferenceSalePosition createReferenceSalePosition() {
		return new ReferenceSalePosition();
	}

	/**
	 * The Hds-prefixed assortment and condition types are separate classes from Assortment,
	 * SaleCondition and PurchaseCondition, so each needs its own factory call here.
	 */
	public HdsAssortment createHdsAssortment() {
		return new HdsAssortment();
	}

	public HdsSaleCondition createHdsSaleCondition() {
		return new HdsSaleCondition();
	}

	/**
	 * This is the last no-argument factory. The methods that follow reuse the request and response
	 * factory names, but take a value and return a JAXBElement rather than a bare object.
	 */
	public HdsPurchaseCondition createHdsPurchaseCondition() {
		return new HdsPurchaseCondition();
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "cancelDocument")
	public JAXBElement<CancelDocument> createCancelDocument(
			CancelDocument value) {
		// The QName gives the element name written on marshal, and the Class argument becomes the
		// declared type returned by getDeclaredType(). The null scope marks a global declaration
		// rather than one local to an enclosing class. The value is stored as given, and a null
		// value makes isNil() report true.
		return new JAXBElement<CancelDocument>(_CancelDocument_QNAME,
				CancelDocument.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "cancelDocumentResponse")
	public JAXBElement<CancelDocumentResponse> createCancelDocumentResponse(
			CancelDocumentResponse value) {
		return new JAXBElement<CancelDocumentResponse>(
				_CancelDocumentResponse_QNAME, CancelDocumentResponse.class,
				null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "checkProductStatus")
	public JAXBElement<CheckProductStatus> createCheckProductStatus(
			CheckProductStatus value) {
		// Each call builds a new JAXBElement, so wrappers produced for different messages or
		// threads never share one element object.
		return new JAXBElement<CheckProductStatus>(_CheckProductStatus_QNAME,
				CheckProductStatus.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "checkProductStatusResponse")
	public JAXBElement<CheckProductStatusResponse> createCheckProductStatusResponse(
			CheckProductStatusResponse value) {
		// This wrapper uses the lowercase-c constant, whose local part is
		// checkProductStatusResponse and equals the annotation name. Referencing a different
		// constant would change the element written without changing the one registered for
		// reading.
		return new JAXBElement<CheckProductStatusResponse>(
				_checkProductStatusResponse_QNAME,
				CheckProductStatusResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "correctDocument")
	public JAXBElement<CorrectDocument> createCorrectDocument(
			CorrectDocument value) {
		// The returned element holds the same CorrectDocument reference that was passed in, so
		// changes made to that object before marshalling appear in the written XML.
		return new JAXBElement<CorrectDocument>(_correctDocument_QNAME,
				CorrectDocument.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "correctDocumentResponse")
	public JAXBElement<CorrectDocumentResponse> createCorrectDocumentResponse(
			CorrectDocumentResponse value) {
		return new JAXBElement<CorrectDocumentResponse>(
				_correctDocumentResponse_QNAME, CorrectDocumentResponse.class,
				null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createDocument")
	public JAXBElement<CreateDocument> createCreateDocument(
			CreateDocument value) {
		return new JAXBElement<CreateDocument>(_CreateDocument_QNAME,
				CreateDocument.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createDocumentResponse")
	public JAXBElement<CreateDocumentResponse> createCreateDocumentResponse(
			CreateDocumentResponse value) {
		// An incoming root named createDocumentResponse maps to this declaration, so the caller
		// receives a JAXBElement<CreateDocumentResponse> and reads the payload with getValue().
		return new JAXBElement<CreateDocumentResponse>(
				_createDocumentResponse_QNAME, CreateDocumentResponse.class,
				null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createFranchiseHolderReckonUp")
	public JAXBElement<CreateFranchiseHolderReckonUp> createCreateFranchiseHolderReckonUp(
			CreateFranchiseHolderReckonUp value) {
		// The name again repeats the create prefix, giving createCreateFranchiseHolderReckonUp,
		// which overloads the no-argument factory of the same name above.
		return new JAXBElement<CreateFranchiseHolderReckonUp>(
				_createFranchiseHolderReckonUp_QNAME,
				CreateFranchiseHolderReckonUp.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createFranchiseHolderReckonUpResponse")
	public JAXBElement<CreateFranchiseHolderReckonUpResponse> createCreateFranchiseHolderReckonUpResponse(
			CreateFranchiseHolderReckonUpResponse value) {
		return new JAXBElement<CreateFranchiseHolderReckonUpResponse>(
				_CreateFranchiseHolderReckonUpResponse_QNAME,
				CreateFranchiseHolderReckonUpResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createOrder")
	public JAXBElement<CreateOrder> createCreateOrder(CreateOrder value) {
		// Typical use: fill a CreateOrder, pass it here and hand the result to a Marshaller. The
		// output's root element is createOrder in the service namespace, with the object's content
		// inside.
		return new JAXBElement<CreateOrder>(_CreateOrder_QNAME,
				CreateOrder.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createOrderResponse")
	public JAXBElement<CreateOrderResponse> createCreateOrderResponse(
			CreateOrderResponse value) {
		return new JAXBElement<CreateOrderResponse>(_createOrderResponse_QNAME,
				CreateOrderResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createProduct")
	public JAXBElement<CreateProduct> createCreateProduct(CreateProduct value) {
		return new JAXBElement<CreateProduct>(_CreateProduct_QNAME,
				CreateProduct.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createProductForEsb")
	public JAXBElement<CreateProductForEsb> createCreateProductForEsb(
			CreateProductForEsb value) {
		// The constant's local part, createProductForEsb, equals the annotation name character for
		// character, including the lowercase "sb".
		return new JAXBElement<CreateProductForEsb>(_CreateProductForESB_QNAME,
				CreateProductForEsb.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createProductForEsbResponse")
	public JAXBElement<CreateProductForEsbResponse> createCreateProductForEsbResponse(
			CreateProductForEsbResponse value) {
		return new JAXBElement<CreateProductForEsbResponse>(
				_createProductForESBResponse_QNAME,
				CreateProductForEsbResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createProductProposition")
	public JAXBElement<CreateProductProposition> createCreateProductProposition(
			CreateProductProposition value) {
		return new JAXBElement<CreateProductProposition>(
				_CreateProductProposition_QNAME,
				CreateProductProposition.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createProductPropositionResponse")
	public JAXBElement<CreateProductPropositionResponse> createCreateProductPropositionResponse(
			CreateProductPropositionResponse value) {
		// The proposition response wrapper follows the same shape as the rest: constant, matching
		// Class and null scope, with no checks on the value.
		return new JAXBElement<CreateProductPropositionResponse>(
				_CreateProductPropositionResponse_QNAME,
				CreateProductPropositionResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createProductResponse")
	public JAXBElement<CreateProductResponse> createCreateProductResponse(
			CreateProductResponse value) {
		// This wrapper references _createProductResponse_QNAME, which is declared after the
		// proposition constants. Only this reference links the method to the createProductResponse
		// element.
		return new JAXBElement<CreateProductResponse>(
				_createProductResponse_QNAME, CreateProductResponse.class,
				null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createSupplyAviso")
	public JAXBElement<CreateSupplyAviso> createCreateSupplyAviso(
			CreateSupplyAviso value) {
		return new JAXBElement<CreateSupplyAviso>(_CreateSupplyAviso_QNAME,
				CreateSupplyAviso.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "createSupplyAvisoResponse")
	public JAXBElement<CreateSupplyAvisoResponse> createCreateSupplyAvisoResponse(
			CreateSupplyAvisoResponse value) {
		return new JAXBElement<CreateSupplyAvisoResponse>(
				_createSupplyAvisoResponse_QNAME,
				CreateSupplyAvisoResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "getProductIndex")
	public JAXBElement<GetProductIndex> createGetProductIndex(
			GetProductIndex value) {
		// Requests and replies for the same operation are separate declarations. getProductIndex
		// maps to GetProductIndex here, while getProductIndexResponse maps to
		// GetProductIndexResponse in the next method.
		return new JAXBElement<GetProductIndex>(_getProductIndex_QNAME,
				GetProductIndex.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "getProductIndexResponse")
	public JAXBElement<GetProductIndexResponse> createGetProductIndexResponse(
			GetProductIndexResponse value) {
		return new JAXBElement<GetProductIndexResponse>(
				_getProductIndexResponse_QNAME, GetProductIndexResponse.class,
				null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "saveAssortment")
	public JAXBElement<SaveAssortment> createSaveAssortment(
			SaveAssortment value) {
		return new JAXBElement<SaveAssortment>(_saveAssortment_QNAME,
				SaveAssortment.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "saveAssortmentResponse")
	public JAXBElement<SaveAssortmentResponse> createSaveAssortmentResponse(
			SaveAssortmentResponse value) {
		return new JAXBElement<SaveAssortmentResponse>(
				_saveAssortmentResponse_QNAME, SaveAssortmentResponse.class,
				null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "saveContractorAttribute")
	public JAXBElement<SaveContractorAttribute> createSaveContractorAttribute(
			SaveContractorAttribute value) {
		// Contractor attribute saves pair SaveContractorAttribute with saveContractorAttribute.
		// The generic type, the Class argument and the annotation name all refer to the same
		// operation.
		return new JAXBElement<SaveContractorAttribute>(
				_saveContractorAttribute_QNAME, SaveContractorAttribute.class,
				null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "saveContractorAttributeResponse")
	public JAXBElement<SaveContractorAttributeResponse> createSaveContractorAttributeResponse(
			SaveContractorAttributeResponse value) {
		return new JAXBElement<SaveContractorAttributeResponse>(
				_saveContractorAttributeResponse_QNAME,
				SaveContractorAttributeResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "saveExpectedOrder")
	public JAXBElement<SaveExpectedOrder> createSaveExpectedOrder(
			SaveExpectedOrder value) {
		return new JAXBElement<SaveExpectedOrder>(_saveExpectedOrder_QNAME,
				SaveExpectedOrder.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "saveExpectedOrderResponse")
	public JAXBElement<SaveExpectedOrderResponse> createSaveExpectedOrderResponse(
			SaveExpectedOrderResponse value) {
		return new JAXBElement<SaveExpectedOrderResponse>(
				_saveExpectedOrderResponse_QNAME,
				SaveExpectedOrderResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "saveProductAssortment")
	public JAXBElement<SaveProductAssortment> createSaveProductAssortment(
			SaveProductAssortment value) {
		// SaveProductAssortment and SaveAssortment are separate operations with separate element
		// names. An incoming root picks one by name, not by what its content looks like.
		return new JAXBElement<SaveProductAssortment>(
				_saveProductAssortment_QNAME, SaveProductAssortment.class,
				null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "saveProductAssortmentResponse")
	public JAXBElement<SaveProductAssortmentResponse> createSaveProductAssortmentResponse(
			SaveProductAssortmentResponse value) {
		return new JAXBElement<SaveProductAssortmentResponse>(
				_saveProductAssortmentResponse_QNAME,
				SaveProductAssortmentResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "savePromotions")
	public JAXBElement<SavePromotions> createSavePromotions(SavePromotions value) {
		// The Class argument is kept identical to the generic type parameter, so getDeclaredType()
		// and the static type of getValue() never disagree.
		return new JAXBElement<SavePromotions>(_savePromotions_QNAME,
				SavePromotions.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "savePromotionsResponse")
	public JAXBElement<SavePromotionsResponse> createSavePromotionsResponse(
			SavePromotionsResponse value) {
		return new JAXBElement<SavePromotionsResponse>(
				_savePromotionsResponse_QNAME, SavePromotionsResponse.class,
				null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "saveReferenceSale")
	public JAXBElement<SaveReferenceSale> createSaveReferenceSale(
			SaveReferenceSale value) {
		return new JAXBElement<SaveReferenceSale>(_saveReferenceSale_QNAME,
				SaveReferenceSale.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "saveReferenceSaleResponse")
	public JAXBElement<SaveReferenceSaleResponse> createSaveReferenceSaleResponse(
			SaveReferenceSaleResponse value) {
		// The response wrapper mirrors its request wrapper, so marshalling and unmarshalling of
		// the reference-sale operation use matching declarations in the same namespace.
		return new JAXBElement<SaveReferenceSaleResponse>(
				_saveReferenceSaleResponse_QNAME,
				SaveReferenceSaleResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "setCurrentPurchasePrice")
	public JAXBElement<SetCurrentPurchasePrice> createSetCurrentPurchasePrice(
			SetCurrentPurchasePrice value) {
		// The purchase-price wrapper uses setCurrentPurchasePrice; swapping in the sale-price
		// constant would write the other operation's element around a purchase-price object.
		return new JAXBElement<SetCurrentPurchasePrice>(
				_setCurrentPurchasePrice_QNAME, SetCurrentPurchasePrice.class,
				null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "setCurrentPurchasePriceResponse")
	public JAXBElement<SetCurrentPurchasePriceResponse> createSetCurrentPurchasePriceResponse(
			SetCurrentPurchasePriceResponse value) {
		return new JAXBElement<SetCurrentPurchasePriceResponse>(
				_setCurrentPurchasePriceResponse_QNAME,
				SetCurrentPurchasePriceResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "setCurrentSalePrice")
	public JAXBElement<SetCurrentSalePrice> createSetCurrentSalePrice(
			SetCurrentSalePrice value) {
		// Sale-price requests are wrapped under setCurrentSalePrice with the same null scope, so
		// they too are global root elements.
		return new JAXBElement<SetCurrentSalePrice>(_setCurrentSalePrice_QNAME,
				SetCurrentSalePrice.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "setCurrentSalePriceResponse")
	public JAXBElement<SetCurrentSalePriceResponse> createSetCurrentSalePriceResponse(
			SetCurrentSalePriceResponse value) {
		return new JAXBElement<SetCurrentSalePriceResponse>(
				_setCurrentSalePriceResponse_QNAME,
				SetCurrentSalePriceResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "storeProduct")
	public JAXBElement<StoreProduct> createStoreProduct(StoreProduct value) {
		// storeProduct and createProduct are different element names bound to different classes,
		// StoreProduct and CreateProduct. The element name decides which type an incoming root
		// maps to.
		return new JAXBElement<StoreProduct>(_storeProduct_QNAME,
				StoreProduct.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "storeProductResponse")
	public JAXBElement<StoreProductResponse> createStoreProductResponse(
			StoreProductResponse value) {
		// Wrapping a StoreProductResponse here lets it be marshalled as a standalone root element,
		// which a bare instance from the no-argument factory would not provide through this
		// registry.
		return new JAXBElement<StoreProductResponse>(
				_storeProductResponse_QNAME, StoreProductResponse.class, null,
				value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "validateDocument")
	public JAXBElement<ValidateDocument> createValidateDocument(
			ValidateDocument value) {
		// validateDocument wraps a ValidateDocument under the last request name declared above;
		// like every other wrapper here, it performs no validation of the value it is given.
		return new JAXBElement<ValidateDocument>(_validateDocument_QNAME,
				ValidateDocument.class, null, value);
	}

	@XmlElementDecl(namespace = "http://imports.webservices.transfer.peltero.pl/", name = "validateDocumentResponse")
	public JAXBElement<ValidateDocumentResponse> createValidateDocumentResponse(
			ValidateDocumentResponse value) {
		// This is the final wrapper. Each request and response name declared at the top of the
		// class now has exactly one annotated method that pairs it with its class.
		return new JAXBElement<ValidateDocumentResponse>(
				_validateDocumentResponse_QNAME,
				ValidateDocumentResponse.class, null, value);
	}

}
