/*
 * Lists each bundled blob by its asset name and shape.
 */
package io.gallero.sdk.blob

/**
 * isFolder marks names that are asset directories, which BlobFactory expands into one blob per
 * entry. isOcrBlob is true only for PDF_FONT and MRZ_TRAINEDDATA.
 */
enum class BlobType(val filename: String, val isFolder: Boolean = false, val isOcrBlob: Boolean = false) {
    OCR_BLOBS("tessdata", true, false),
    PDF_FONT("pdf.ttf", false, true),
    BANKS_DATA("banks.csv", false, false),
    MRZ_TRAINEDDATA("ocrb.traineddata", false, true),
    MRZ_CASCADE("mrz.xml", false, false),
    IMAGE_PROCESSOR_MODELS("image_processor_models", true, false),
    CHECK_DIGIT_RECOGNITION_MODEL("ChequeDigitRecognizerModel.tflite", false, false),
    FILTER_PREDICTION_MODEL("FilterPrediction.tflite", false, false),
    DOC_DETECTOR_MODEL("DocumentDetectorModel.tflite", false, false),
    IDCARD_SCANNER_MODELS("idcard_scanner_models", true, false),
    TEXT_PATTERN_SCANNER_MODELS("generic_text_recognizer_models", true, false),
    BARCODE_SCANNING_MODEL("barcode_detector.tflite", false, false),
    BARCODE_BINARIZATION_MODEL("barcode_binarization.tflite",false,false),
    DC_FORM_MODELS("dc_forms_models", true, false),
    BLUR_ESTIMATOR_MODEL("blur_estimator_model.tflite", false, false)
}
