package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.scene.DocumentRoot;
import dk.garsanix.nanomap.scene.PolylineNode;
import dk.garsanix.nanomap.scene.StyleEntries;
import dk.garsanix.nanomap.scene.LineNode;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Vec2;
import dk.garsanix.nanomap.graphics.Graphic;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.ms2525.MS2525Decoder;
import dk.garsanix.nanomap.ms2525.MS2525StyleSchema;
import dk.garsanix.nanomap.ms2525.MS2525SymbolCode;
import dk.garsanix.nanomap.ms2525.Rule;
import dk.garsanix.nanomap.ms2525.RuleType;
import dk.garsanix.nanomap.ms2525.RuleCustomizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds renderers for MS2525 military symbols from their symbol codes.
 */
class Ms2525SymbolFactory {

    private Ms2525SymbolFactory() {
        // Utility class, no instantiation
    }

    /**
     * Creates a renderable from the given options.
     * <p>
     * A customizer rule of type REPLACE replaces the standard symbol;
     * otherwise the standard vector symbol is created. When no renderer
     * can be created, the fallback renderer is used.
     *
     * @param options the symbol options with code and optional customizer
     * @return the renderable representation
     */
    static Graphic createRenderable(SymbolOptions options) {
        SymbolRenderer renderer = tryCreateRenderer(options);
        if (renderer == null) {
            renderer = fallbackRenderer();
        }
        return renderer.render(options);
    }

    static Graphic createRenderableSafe(SymbolOptions options) {
        SymbolRenderer renderer = createRendererLogged(options);
        if (renderer == null) {
            renderer = fallbackRenderer();
        }
        return renderer.render(options);
    }

    private static SymbolRenderer tryCreateRenderer(SymbolOptions options) {
        try {
            return createRendererForCode(options);
        } catch (Exception ex) {
            // any failure falls back to the default renderer
            return null;
        }
    }

    private static SymbolRenderer createRendererLogged(SymbolOptions options) {
        boolean fullForm = false;
        try {
            fullForm = options.getSymbolCode().isFullForm();
            if (options.getSymbolCode().isControlMeasure()) {
                // Control measures bypass graphic resolution
                LayerSpec spec = LayerSpec.forSidc(
                        buildControlMeasureSidc(options.getSymbolCode()));
                return new PlainLayer(spec.createShape(true));

            } else {
                return createRendererForCode(options);
            }

        } catch (NullPointerException e) {
            LOGGER.error(encodedStrings[11] +
                    (options.getSymbolCode() != null ? options.getSymbolCode().getSIDC() : null), e);

        } catch (Exception e) {
            // Only full-form errors are logged
            if (fullForm) {
                LOGGER.error(encodedStrings[12] +
                        options.getSymbolCode().getSIDC(), e);
            }
        }
        return null;
    }

    private static SymbolRenderer createRendererForCode(SymbolOptions options) {

        // check for symbol rule
        RuleCustomizer customizer = options.getCustomizer();
        Rule rule = customizer != null
                ? customizer.findOne(options.getSymbolCode())
                : null;
        if (rule != null && rule.getRuleType() == RuleType.REPLACE) {
            return new MapTileFactory(rule);
        }

        MS2525SymbolCode code = options.getSymbolCode();

        Layer graphic = null;

        //check drawn line / zone / generic symbol
        if (code.isControlMeasure()) {
            options.styleSchema = MS2525StyleSchema.DEFAULT;
            graphic = controlMeasureRenderer(options);

        } else if (code.isGenericShape()) {
            options.styleSchema = MS2525StyleSchema.DEFAULT;
            graphic = genericShapeRenderer(options);

        } else if (code.isUnframedEmergencySymbol()) {
            graphic = unframedEmergencyRenderer(options);

        } else if (code.useUnFrame()) {
            //detect unframed symbol
            graphic = unframedRenderer(options);

        } else if (code.isOwnTrack()) {

            //detect own-track symbol
            graphic = ownTrackRenderer(options);

        } else {
            // Real Unit - use the triple layer graphic
            graphic = buildSymbolGraphic(options);
        }

        //override with rule when set
        if (rule != null && graphic instanceof TripleLayer) {
            //select best matching frame style
            graphic = ((TripleLayer) graphic).chooseLayer(rule);
        }

        if (graphic == null) {
            graphic = fallbackRenderer();
        }
        return graphic;
    }

    private static Layer fallbackRenderer() {
        //fallback symbol
        LayerSpec spec = LayerSpec.forSidc(encodedStrings[5]);
        ShapeBuilder fillSvg = spec.createShape(false);
        return new CompositeLayer(fillSvg);
    }

    private static Layer unframedEmergencyRenderer(SymbolOptions options) {
        //extract SIDC from input sic
        LayerSpec tiles = resolveSymbolPath(options.getSymbolCode());
        //no border
        return CompositeLayer.build(tiles);
    }

    private static Layer unframedRenderer(SymbolOptions options) {
        //extract SIDC from input sic
        LayerSpec tiles = resolveSymbolPath(options.getSymbolCode());
        //no border
        ShapeBuilder fillSvg = tiles.createShape(false);
        return new OverlayLayer(
                new Vec2(200.0, 200.0),
                fillSvg
        );
    }

    private static Layer ownTrackRenderer(SymbolOptions options) {
        //extract SIDC from input sic
        LayerSpec tiles = resolveSymbolPath(options.getSymbolCode());
        //no border
        ShapeBuilder fillSvg = tiles.createShape(false);
        return new SingleStageLayer(
                new Vec2(200.0, 200.0),
                fillSvg
        );
    }


    /**
     * Builds the composite render layer for a standard symbol.
     * <ol>
     *   <li>Resolve symbol path and build the fill</li>
     *   <li>Build frame graphic and modifier graphic</li>
     *   <li>Add modifier icons (headquarter, echelon, mobility)</li>
     *   <li>Add feint marks, task force, delta modifiers if applicable</li>
     *   <li>Assemble per frame type (triple/alternate layer)</li>
     * </ol>
     *
     * @param options the symbol options
     * @return the composite layer, or null when no symbol definition matches
     */
    private static Layer buildSymbolGraphic(SymbolOptions options) {

        //extract SIDC from input sic
        MS2525SymbolCode code = options.getSymbolCode();

        //detect matching symbol definition
        SymbolDefinition symbolDef =
                SymbolDefinition.lookup(code);
        if (symbolDef == null) {
            return null;
        }

        //prepare symbol
        Affiliation affiliation = symbolDef.getAffiliation();
        LayerSpec tiles = resolveSymbolPath(code);

        //build symbol fill
        ShapeBuilder fillSvg = tiles.createShape(false);

        Vec2 centerPoint = new Vec2(200.0, 200.0);

        //prepare drawings
        ShapeBuilder graphicImage = symbolDef.buildGraphics();
        ShapeBuilder modifierImage = symbolDef.buildModifierGraphics();

        //prepare its boundaries
        Rect imageBounds = graphicImage.computeBounds();

        //Is Headquarter
        if (code.isHeadQuarter()) {
            Vec2 anchorPoint = affiliation.getAnchorPoint();
            modifierImage.add(createPointGraphic(anchorPoint));
            // move the center point for the headquarter staff
            centerPoint =
                    new Vec2(anchorPoint.getX(), 450.0);
        }

        //modifier code of the symbol
        String symbolModifier = code.getSymbolModifier().getCode();

        //process stacked mobility and echelon modifiers
        boolean containsEchelon = code.hasEchelon();
        DocumentRoot mobilityImage = null;

        if (containsEchelon) {
            mobilityImage =
                    createMobilityGraphic(imageBounds, symbolModifier);
        } else if (code.match(encodedStrings[0])) {
            mobilityImage =
                    createMobilityGraphic(imageBounds, encodedStrings[1]);
        }

        //process modifier icon
        DocumentRoot modifierIcon =
                createModifierGraphic(imageBounds, symbolModifier);
        if (modifierIcon != null) {
            modifierImage.add(modifierIcon);
        }

        //now apply delta modifier 1
        DocumentRoot iconGraphic =
                createDeltaModifier1Graphic(imageBounds, code);
        if (iconGraphic != null) {
            modifierImage.add(iconGraphic);
        }

        //now apply delta modifier 2
        iconGraphic =
                createDeltaModifier2Graphic(imageBounds, code);
        if (iconGraphic != null) {
            modifierImage.add(iconGraphic);
        }

        if (code.isFeintDummy()) {
            //draw feint on modifier
            iconGraphic = createFeintGraphic(imageBounds);
            if (iconGraphic != null) {
                modifierImage.add(iconGraphic);
            }
        }

        if (mobilityImage != null) {
            modifierImage.add(mobilityImage);
        }

        //draw anchor
        if (code.isTaskForce()) {
            //add anchor line around the mobility modifier
            iconGraphic = createTaskForceGraphic(affiliation,
                    imageBounds, mobilityImage);
            if (iconGraphic != null) {
                modifierImage.add(iconGraphic);
            }
        }

        boolean hollow = code.useHollowFrame();
        if (hollow) {
            return new AlternateLayer(centerPoint,
                    graphicImage, modifierImage, fillSvg);
        }

        return new TripleLayer(centerPoint,
                graphicImage, modifierImage, fillSvg);
    }

    private static DocumentRoot createPointGraphic(Vec2 aCenter) {
        //build mark for HQ
        DocumentRoot staffImage = new DocumentRoot(400, 400,
                StyleEntries.parse(encodedStrings[15]), null, null);
        //staff line down from the anchor point
        staffImage.addChild(new LineNode(staffImage,
                StyleEntries.parse(encodedStrings[16]),
                null, null,
                aCenter.getX(), aCenter.getY(),
                aCenter.getX(), 450.0));
        return staffImage;
    }

    private static DocumentRoot createMobilityGraphic(Rect aImageBounds, String aModifierPart) {

        char entity = aModifierPart.charAt(0);
        if (entity == 'H' || entity == 'M' || entity == 'N') {
            //no mobility icon for these entities
            return null;
        }

        //apply mobility (second modifier character)
        char mobility = aModifierPart.charAt(1);
        String mobilityPath = mobilityIcons.get(mobility);
        if (aImageBounds == null || mobilityPath == null) {
            return null;
        }
        //load drawing
        DocumentRoot mobilityImage = GraphicLoader.load(mobilityPath);
        // place above the top border
        double deltaY =
                mobilityImage.computeBounds().getMaxY() -
                        aImageBounds.getMinY() + 20.0;
        Affine translation = new Affine();
        translation.translate(0.0, -deltaY);
        return mobilityImage.withTransform(translation);
    }

    private static DocumentRoot createModifierGraphic(Rect aImageBounds, String aModifierPart) {

        String modifierPath = modifierIcons.get(aModifierPart);
        if (aImageBounds == null || modifierPath == null) {
            return null;
        }
        //load drawing
        DocumentRoot modifierImage = GraphicLoader.load(modifierPath);
        // place on bottom border
        Affine translation = new Affine();
        translation.translate(0.0, aImageBounds.getMaxY());
        return modifierImage.withTransform(translation);
    }

    private static DocumentRoot createDeltaModifier1Graphic(Rect aImageBounds, MS2525SymbolCode aCode) {

        DocumentRoot firstDelta = null;
        if (aCode.hasDeltaModifier1()) {
            //first delta icon
            String iconPath =
                    MS2525Decoder.getSymbolKeyPrimary(aCode.getSIDC());
            if (aImageBounds == null || iconPath == null) {
                return null;
            }
            //load drawing
            firstDelta = GraphicLoader.load(iconPath);
        }
        return firstDelta;

    }

    private static DocumentRoot createDeltaModifier2Graphic(Rect aImageBounds, MS2525SymbolCode aCode) {

        DocumentRoot secondDelta;
        if (aCode.hasDeltaModifier2()) {
            //second delta icon
            String iconPath =
                    MS2525Decoder.getSymbolKeySecondary(aCode.getSIDC());
            if (aImageBounds == null || iconPath == null) {
                return null;
            }
            //load drawing
            secondDelta = GraphicLoader.load(iconPath);
        } else {
            return null;
        }
        return secondDelta;

    }

    private static DocumentRoot createFeintGraphic(Rect aImageBounds) {
        if (aImageBounds == null) {
            return null;
        }
        DocumentRoot dashes = new DocumentRoot(400, 400,
                StyleEntries.parse(""), null, null);
        //two lines from above the symbol to its top corners
        dashes.addChild(new LineNode(dashes,
                StyleEntries.parse(encodedStrings[10]),
                null, null,
                aImageBounds.getCenterX(), aImageBounds.getMinY() - 150.0,
                aImageBounds.getMinX(), aImageBounds.getMinY()));
        dashes.addChild(new LineNode(dashes,
                StyleEntries.parse(encodedStrings[9]),
                null, null,
                aImageBounds.getCenterX(), aImageBounds.getMinY() - 150.0,
                aImageBounds.getMaxX(), aImageBounds.getMinY()));
        return dashes;
    }

    private static DocumentRoot createTaskForceGraphic(Affiliation aAffiliation, Rect aImageBounds, DocumentRoot aMobilityImage) {
        if (aImageBounds == null) {
            return null;
        }
        Rect anchorBounds;
        if (aMobilityImage != null) {
            anchorBounds = aMobilityImage.computeBounds();
        } else {
            //when no mobility present
            anchorBounds =
                    new Rect(aImageBounds.getCenterX(), aImageBounds.getMinY() - 30.0,
                            0.0, 30.0);
        }

        double[] coords =
                buildFramePoints(anchorBounds,
                        aAffiliation.getLeftPoint(),
                        aAffiliation.getRightPoint());
        DocumentRoot anchorImage = new DocumentRoot(400, 400,
                StyleEntries.parse(encodedStrings[7]), null, null);
        anchorImage.addChild(new PolylineNode(
                anchorImage,
                StyleEntries.parse(encodedStrings[6]),
                null, null, coords));
        return anchorImage;
    }

    /**
     * Builds polyline coordinates for the task force anchor line.
     * Low anchor areas get a simple three-sided line, others a line that
     * surrounds the anchor area.
     *
     * @param aAnchorBounds    the bounds of the anchor area
     * @param aLeftPoint       the left connection point
     * @param aRightPoint      the right connection point
     * @return array of x/y coordinates for the polyline
     */
    private static double[] buildFramePoints(
            Rect aAnchorBounds,
            Vec2 aLeftPoint,
            Vec2 aRightPoint) {
        List<Vec2> points = new ArrayList<Vec2>();
        if (aAnchorBounds.getHeight() < 130) {
            double bottom =
                    aAnchorBounds.getMinY() - 20;
            points.add(aLeftPoint);
            points.add(new Vec2(aLeftPoint.getX(), bottom));
            points.add(new Vec2(aRightPoint.getX(), bottom));
            points.add(aRightPoint);
        } else {
            //leave some space around the anchor area
            double top = aAnchorBounds.getMinY();
            double bottom = aAnchorBounds.getMaxY();
            double left = aAnchorBounds.getMinX() -
                    20;
            double right = aAnchorBounds.getMaxX() +
                    20;
            top -= 20;
            bottom += 20;

            //draw rectangle around anchor area
            points.add(aLeftPoint);
            points.add(new Vec2(aLeftPoint.getX(), bottom));
            points.add(new Vec2(left, bottom));
            points.add(new Vec2(left, top));
            points.add(new Vec2(right, top));
            points.add(new Vec2(right, bottom));
            points.add(new Vec2(aRightPoint.getX(), bottom));
            points.add(aRightPoint);
        }
        double[] coords = new double[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            coords[i * 2] = points.get(i).getX();
            coords[i * 2 + 1] = points.get(i).getY();
        }
        return coords;
    }

    /**
     * Resolves the SIDC for tile assembly based on symbol category
     * (control measure, full form, emergency, METOC, or standard frame).
     *
     * @param code the symbol code to resolve
     * @return the layer spec for the resolved SIDC
     */
    private static LayerSpec resolveSymbolPath(MS2525SymbolCode code) {
        String sic;
        if (code.isControlMeasure()) {
            sic = buildControlMeasureSidc(code);

        } else if (code.isFullForm()) {
            sic = FunctionLookup.resolveSidc(code);

        } else if (code.isEmergencyManagement()) {
            sic = buildEmergencySidc(code);

        } else if (code.isMetoc()) {
            sic = buildMetocSidc(code);
        } else {
            sic = buildStandardSidc(code);
        }

        return LayerSpec.forSidc(sic);
    }

    /**
     * Builds the standard SIDC for a normal symbol.
     *
     * @param code the MS2525 symbol code
     * @return the SIDC for the symbol
     */
    private static String buildStandardSidc(MS2525SymbolCode code) {
        StringBuilder buffer = new StringBuilder();
        //join frame pattern from the affiliation
        buffer.append(code.charAt(0));
        Character substitution = affiliationFrames.get(code.charAt(1));
        char affiliationChar = substitution != null ? substitution : '-';
        buffer.append(affiliationChar);
        buffer.append(code.charAt(2));
        //append P pattern
        buffer.append('P');
        buffer.append(code.getFunctionIdentifier());
        buffer.append(encodedStrings[13]);
        if (code.charAt(0) == 'S' && code.charAt(4) == 'I' ||
                code.charAt(10) == 'H') {
            //force head quarter
            buffer.setCharAt(10, 'H');
        }
        return buffer.toString();
    }

    /**
     * Builds the SIDC for emergency management symbols.
     *
     * @param code the MS2525 symbol code
     * @return the SIDC for the emergency symbol
     */
    private static String buildEmergencySidc(MS2525SymbolCode code) {

        if (code.isEmergencyNatualEvent()) {
            //special emergency natural event symbol
            return buildNaturalEventSidc(code);
        }
        StringBuilder buffer = new StringBuilder();
        //use initial path and add P-Pattern based on affiliation
        buffer.append(code.charAt(0));
        Character substitution =
                affiliationFrames.get(code.getAffiliation().getCode());
        char affiliationChar = substitution != null ? substitution : '-';
        buffer.append(affiliationChar);
        buffer.append(code.charAt(2));
        buffer.append('P');
        buffer.append(code.getFunctionIdentifier());
        buffer.append(encodedStrings[2]);
        return buffer.toString();

    }

    /**
     * Builds the SIDC for emergency natural event symbols.
     *
     * @param code the MS2525 symbol code
     * @return the SIDC for the natural event symbol
     */
    private static String buildNaturalEventSidc(MS2525SymbolCode code) {
        return encodedStrings[3] + code.getFunctionIdentifier() + encodedStrings[4];
    }

    /**
     * Builds the SIDC for METOC symbols (clears positions 13 and 14).
     *
     * @param code the MS2525 symbol code
     * @return the SIDC for the METOC symbol
     */
    private static String buildMetocSidc(MS2525SymbolCode code) {
        StringBuilder tmp = new StringBuilder(code.getSIDC());
        tmp.setCharAt(13, '-');
        tmp.setCharAt(14, '-');
        return tmp.toString();
    }

    /**
     * Builds the control-measure render layer from the SIDC.
     *
     * @param options the symbol options
     * @return the control-measure layer
     */
    private static Layer controlMeasureRenderer(SymbolOptions options) {

        //extract SIDC from input sic
        LayerSpec tiles =
                LayerSpec.forSidc(buildControlMeasureSidc(options.getSymbolCode()));
        //render line
        return new PlainLayer(tiles.createShape(true));
    }

    /**
     * Builds the SIDC for a control-measure symbol.
     *
     * @param code the symbol code
     * @return SIDC for control-measure line graphics
     */
    private static String buildControlMeasureSidc(MS2525SymbolCode code) {
        String sidc = code.getSIDC();
        if (code.isFullForm()) {
            FunctionMatch match =
                    FunctionLookup.find(code.getFunctionIdentifier(),
                            'F');
            if (match.isFound()) {
                sidc = match.getSidc();
            } else {
                return code.getFunctionIdentifier();
            }
        }
        MS2525SymbolCode tmpCode = MS2525SymbolCode.valueOf(sidc);
        // copy scheme-independent positions into the line code template
        StringBuilder tmp = new StringBuilder(encodedStrings[8]);
        tmp.setCharAt(2, tmpCode.charAt(2));
        tmp.setCharAt(3, 'P');
        tmp.setCharAt(4, tmpCode.charAt(4));
        tmp.setCharAt(5, tmpCode.charAt(5));
        tmp.setCharAt(6, tmpCode.charAt(6));
        tmp.setCharAt(7, tmpCode.charAt(7));
        tmp.setCharAt(8, tmpCode.charAt(8));
        tmp.setCharAt(9, tmpCode.charAt(9));
        return tmp.toString();
    }

    /**
     * Builds the generic-shape render layer.
     *
     * @param options the symbol options
     * @return the generic-shape layer
     */
    private static Layer genericShapeRenderer(SymbolOptions options) {

        //extract SIDC from input sic
        MS2525SymbolCode code = options.getSymbolCode();
        StringBuilder tmp = new StringBuilder(encodedStrings[14]);
        tmp.setCharAt(4, code.charAt(4));
        tmp.setCharAt(5, code.charAt(5));
        tmp.setCharAt(6, code.charAt(6));
        tmp.setCharAt(7, code.charAt(7));
        tmp.setCharAt(8, code.charAt(8));
        tmp.setCharAt(9, code.charAt(9));
        LayerSpec tiles = LayerSpec.forSidc(tmp.toString());
        return new CompositeLayer(tiles.createShape(true));
    }

    // ========== Static lookup maps ==========

    // decoded string table
    private static final String[] encodedStrings;

    static {
        String[] __encoded = new String[17];
        int __idx = 0;

        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));
        __encoded[__idx++] = decodeString(decodeChars(""));

        encodedStrings = __encoded;
    }

    private static final Log LOGGER;

    private static final Map<Character, Character> affiliationFrames;

    private static final Map<Character, String> mobilityIcons;

    private static final Map<String, String> modifierIcons;

    //static constructor for maps
    static {
        LOGGER = Scheduler.getLogger(Ms2525SymbolFactory.class);

        //affiliation to frame affiliation
        affiliationFrames = new HashMap<Character, Character>();
        affiliationFrames.put('P', 'U'); //pending
        affiliationFrames.put('U', 'U'); //unknown
        affiliationFrames.put('F', 'F'); //friend
        affiliationFrames.put('N', 'N'); //neutral
        affiliationFrames.put('H', 'H'); //hostile
        affiliationFrames.put('A', 'F'); //assumed friend
        affiliationFrames.put('S', 'H'); //suspect
        affiliationFrames.put('G', 'U'); //Exercise Pending
        affiliationFrames.put('W', 'U'); //Exercise Unknown
        affiliationFrames.put('D', 'F'); //Exercise Friend
        affiliationFrames.put('L', 'N'); //Exercise Neutral
        affiliationFrames.put('M', 'F'); //Exercise Assumed Friend
        affiliationFrames.put('J', 'F'); //Joker
        affiliationFrames.put('K', 'F'); //Faker

        //mobility character to icon
        mobilityIcons = new HashMap<Character, String>();
        mobilityIcons.put('-', null);
        mobilityIcons.put('A', decodeString(decodeChars("")));
        mobilityIcons.put('B', decodeString(decodeChars("")));
        mobilityIcons.put('C', decodeString(decodeChars("")));
        mobilityIcons.put('D', decodeString(decodeChars("")));
        mobilityIcons.put('E', decodeString(decodeChars("")));
        mobilityIcons.put('F', decodeString(decodeChars("")));
        mobilityIcons.put('G', decodeString(decodeChars("")));
        mobilityIcons.put('H', decodeString(decodeChars("")));
        mobilityIcons.put('I', decodeString(decodeChars("")));
        mobilityIcons.put('J', decodeString(decodeChars("")));
        mobilityIcons.put('K', decodeString(decodeChars("")));
        mobilityIcons.put('L', decodeString(decodeChars("")));
        mobilityIcons.put('M', decodeString(decodeChars("")));
        mobilityIcons.put('N', decodeString(decodeChars("")));

        //symbol modifier code to icon
        modifierIcons = new HashMap<String, String>();
        modifierIcons.put(decodeString(decodeChars("")), null);
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        modifierIcons.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
    }

    /**
     * First decoding stage: a single-character input has its character
     * XOR-ed with 0x43.
     */
    private static char[] decodeChars(String aInput) {

        char[] data = aInput.toCharArray();
        char[] current = data;

        int count;
        do {
            count = current.length;
            if (count >= 2) {
                break;
            } else {
                current = data;
            }

        } while (count < 0); // one pass: an empty input is left as it is

        if (count == 1) {
            current[0] = (char) (current[0] ^ 67);
        }
        return data;
    }

    /*
    Second decoding stage: every character is XOR-ed with a key
    that cycles with its position, the result is interned.
    */
    private static String decodeString(char[] aEncoded) {
        char[] data = aEncoded;

        int count = data.length;

        int position = 0;

        boolean overflow = false;

        if (count > 1) {
            overflow = true;
        }

        if (overflow) {
            while (position < count) {
                data[position] = (char) (
                        data[position] ^
                                ___select(position)
                );
                position++;
                count = data.length;
            }

        } else if (count == 1) {
            //single character
            data[0] = (char) (
                    data[0] ^
                            ___select(0)
            );
        }

        String decrypt = new String(data);

        return decrypt.intern();
    }

    /**
     * Key character for the given position
     * @param aState index level
     */
    private static char ___select(int aState) {
        char dec;
        switch (aState % 5) {
            case 0:
                dec = 'J';
                break;
            case 1:
                dec = 'e';
                break;
            case 2:
                dec = '\u000b';
                break;
            case 3:
                dec = 'j';
                break;
            default:
                dec = 'C';
                break;
        }
        return dec;
    }
}
