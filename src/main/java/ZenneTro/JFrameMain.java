/*
 * Swing window that turns pasted bibliographic references into two XML texts. Processar has Tools
 * split the input into reference strings and passes each one to a chain of handlers headed by
 * ArticleHandler. Each recognised element is written twice: as <BibRefs> XML, each preceded by its
 * source text in <full>, and as PubMed Central NLM citations. Elements typed UNKNOWN, input that
 * yields no elements, or any exception go into a <BibBugs> block, shown in a panel that stays
 * hidden until needed. Limpar clears all four areas and hides that panel again. main may set the
 * index directory before the window is built.
 */
package ZenneTro;

import br.bireme.fol.FigureOutLanguage;

import java.util.List;

public class JFrameMain extends javax.swing.JFrame {
    
    /**
     * Creates new form JFrameMain
     */
    public JFrameMain() {
        // All widgets are created and laid out here, so every widget field is non-null once
        // construction ends.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // There are four text areas, each in its own scroll pane: references input, traditional
        // XML output, PubMed Central output, and the error area.
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextAreaReferencias = new javax.swing.JTextArea();
        jButtonLimpar = new javax.swing.JButton();
        jButtonProcessar = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextAreaXml = new javax.swing.JTextArea();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane4 = new javax.swing.JScrollPane();
        jTextAreaIncorretos = new javax.swing.JTextArea();
        jLabel4 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTextAreaPubMed = new javax.swing.JTextArea();

        // Closing the window ends the whole application, since this is the only frame main
        // creates.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Referências Bibliográficas");
        setMinimumSize(new java.awt.Dimension(20, 20));

        jScrollPane1.setMinimumSize(new java.awt.Dimension(50, 50));

        jTextAreaReferencias.setColumns(20);
        jTextAreaReferencias.setRows(5);
        jTextAreaReferencias.setMinimumSize(new java.awt.Dimension(50, 50));
        jScrollPane1.setViewportView(jTextAreaReferencias);

        jButtonLimpar.setText("Limpar");
        jButtonLimpar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLimparActionPerformed(evt);
            }
        });

        jButtonProcessar.setText("Processar");
        jButtonProcessar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonProcessarActionPerformed(evt);
            }
        });

        jLabel1.setText("Documento/Referências");

        jLabel2.setText("XML");

        jScrollPane2.setMinimumSize(new java.awt.Dimension(50, 50));

        jTextAreaXml.setColumns(20);
        jTextAreaXml.setRows(5);
        jTextAreaXml.setMinimumSize(new java.awt.Dimension(50, 50));
        jScrollPane2.setViewportView(jTextAreaXml);

        jLabel3.setText("Incorretos/desconhecidos");
        // The error label and its scroll pane start hidden; the Processar handler shows them only
        // when it has something to report, and Limpar hides them again.
        jLabel3.setVisible(false);

        jScrollPane4.setMinimumSize(new java.awt.Dimension(50, 50));
        jScrollPane4.setVisible(false);

        jTextAreaIncorretos.setColumns(20);
        jTextAreaIncorretos.setRows(5);
        jTextAreaIncorretos.setMinimumSize(new java.awt.Dimension(50, 50));
        jScrollPane4.setViewportView(jTextAreaIncorretos);

        jLabel4.setText("PubMedCentral");

        jTextAreaPubMed.setColumns(20);
        jTextAreaPubMed.setRows(5);
        jScrollPane3.setViewportView(jTextAreaPubMed);

        // The labelled areas are stacked vertically in the order input, XML, PubMed Central,
        // errors, with both buttons on one baseline at the bottom right; of the text areas only
        // the error pane may stretch vertically.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 914, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addContainerGap(773, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 775, Short.MAX_VALUE)
                        .addComponent(jButtonLimpar)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonProcessar)
                        .addGap(14, 14, 14))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addContainerGap(829, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(894, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 912, Short.MAX_VALUE)
                            .addComponent(jScrollPane3, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 912, Short.MAX_VALUE)
                            .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 912, Short.MAX_VALUE))
                        .addGap(14, 14, 14))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 146, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 188, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonProcessar)
                    .addComponent(jButtonLimpar))
                .addContainerGap())
        );

        // pack sizes the frame from the preferred sizes given in the groups above, so it has to
        // come after both layout groups are set.
        pack();
    }

    /**
     * sbBug is declared outside the try so that the finally block sees both the UNKNOWN elements
     * gathered in the loop and any exception text added in catch, and closes <BibBugs> exactly
     * once.
     */
    private void jButtonProcessarActionPerformed(java.awt.event.ActionEvent evt) {
        StringBuilder sbBug = new StringBuilder();
        try {
            String text = jTextAreaReferencias.getText();
            // Tools receives the whole raw text and getReferenceElements yields one string per
            // reference; an empty list is treated below as a parse failure when the text was not
            // empty.
            Tools tools = new Tools(text);
            List<String> elems = tools.getReferenceElements();
            // A new FigureOutLanguage is built on every click from whatever directory LuceneDbPath
            // holds at that moment, which is '.' unless main set it.
            FigureOutLanguage fol = new FigureOutLanguage(LuceneDbPath.getPath());
            //--- Inicializa cadeia de handlers
            BookHandler bh = new BookHandler(fol);
            // The chain is built from its tail: each handler is given the one built just before
            // it, so ArticleHandler ends up as the head used below and BookHandler, holding the
            // FigureOutLanguage instance, as the tail; reordering these lines changes the chain
            // order.
            HomepageWeakHandler hwh = new HomepageWeakHandler(bh);
            InternetMonographHandler im = new InternetMonographHandler(hwh);
            DissertationHandler dh = new DissertationHandler(im);
            ProceedingHandler ph = new ProceedingHandler(dh);
            ConfPaperHandler cph = new ConfPaperHandler(ph);
            ArticleHandler ah = new ArticleHandler(cph);
            BaseHandler first = ah; // primeiro handler
            BaseElement eb = null;
            // Processa sequencialmente elementos
            // Monta duas saidas: sbOk (xml tradicional) e sbPubMed (NLM)
            StringBuilder sbOk = new StringBuilder("<BibRefs>");
            // Both outputs open with <BibRefs>, but the closing tags are added only on the success
            // path, since on failure the output areas are cleared rather than filled.
            StringBuilder sbPubMed = new StringBuilder("<BibRefs>");

            //--- saida2 separadamente
            jTextAreaIncorretos.setText("");
            // The error panel is reset before each run so that errors from a previous run do not
            // stay visible when this run has none.
            jLabel3.setVisible(false);
            jScrollPane4.setVisible(false);
            //---Tratando possivel erro do texto de entrada
            if ((elems.size() == 0) && (text.length() > 0)) {
                // Non-empty input that yields no elements at all is reported as one parse error
                // and both outputs are blanked; empty input instead takes the else branch and
                // yields two empty <BibRefs></BibRefs> documents.
                jTextAreaXml.setText("");
                jTextAreaPubMed.setText("");
                sbBug.append("<BibBugs>");
                sbBug.append("bibliographic parse error");
            }
            else {
                // Processa cada elemento bibliografico, seu xml respectivo
                for (String sElem : elems) {
                    // A null result from the chain is skipped, so that reference appears in
                    // neither output nor in the error area.
                    eb = first.handleRequest(sElem);
                    if (eb != null) {
                        if (eb.getType() == BaseElement.Type.UNKNOWN) {
                            // The <BibBugs> opening tag is added by whichever error comes first,
                            // here or in catch; a non-empty sbBug is what makes the finally block
                            // show the panel.
                            if (sbBug.length() == 0) sbBug.append("<BibBugs>");
                            sbBug.append(eb.toXml());
                            sbBug.append("\n\n");
                        }
                        else {
                            // Recognised elements go to both outputs: the XML receives the source
                            // text, passed through Tools.convertSymbolToEntity, inside <full>,
                            // followed by the element's own toXml, while the PubMed Central output
                            // receives only toPubMedCentral.
                            sbOk.append("<full>");
                            //--- convert original elem to XML entity
                            sbOk.append(Tools.convertSymbolToEntity(sElem));
                            sbOk.append("</full>\n");
                            sbOk.append(eb.toXml());
                            sbOk.append("\n\n");
                            //--- NLM - PubMedCentral
                            sbPubMed.append(eb.toPubMedCentral());
                            sbPubMed.append("\n\n");
                        }
                    }
                } // final laco PARA percorre elementos bibliograficos
                // Closing tags are added after the loop, so both strings are complete documents
                // before they are passed through Tools.deixaBonito into the two output areas.
                sbOk.append("</BibRefs>");
                sbPubMed.append("</BibRefs>");

                //--- escrever em sbOK saida1 = XML; sbPubMed saida1b = NLM-PubMedCentral
                jTextAreaXml.setText(Tools.deixaBonito(sbOk.toString()));
                jTextAreaPubMed.setText(Tools.deixaBonito(sbPubMed.toString()));   // saida tipo PubMedCentral
            }
        } catch (Exception ex) {
            // Any exception, including one thrown by a handler partway through the loop, blanks
            // both outputs even if some references were already converted; its text follows any
            // UNKNOWN elements already gathered, and the stack trace goes to standard error.
            jTextAreaXml.setText("");
            jTextAreaPubMed.setText("");
            if (sbBug.length() == 0) sbBug.append("<BibBugs>");
            sbBug.append(ex.toString());
            ex.printStackTrace();
        } finally {
            // This runs on every path; an empty sbBug means nothing went wrong, so the panel stays
            // hidden as reset above.
            if (sbBug.length() > 0) {
                sbBug.append("</BibBugs>");
                jLabel3.setVisible(true);
                jScrollPane4.setVisible(true);
                jTextAreaIncorretos.setText(sbBug.toString());
            }
        }
    }

    /**
     * Limpar returns the window to its startup state, including hiding the error panel.
     */
    private void jButtonLimparActionPerformed(java.awt.event.ActionEvent evt) {
        jTextAreaReferencias.setText("");
        jTextAreaXml.setText("");
        jTextAreaPubMed.setText("");
        jTextAreaIncorretos.setText("");
        jLabel3.setVisible(false);
        jScrollPane4.setVisible(false);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // An optional first argument replaces the default '.' directory; setPath throws if it does
        // not name an existing directory, which stops main before any window is created.
        if (args.length > 0) {
            LuceneDbPath.setPath(args[0]);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The frame is built on the event dispatch thread, where Swing components are
                // meant to be created.
                new JFrameMain().setVisible(true);
            }
        });
    }

    /**
     * Widget fields, assigned only in initComponents and read by the two button handlers.
     */
    private javax.swing.JButton jButtonLimpar;
    private javax.swing.JButton jButtonProcessar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JTextArea jTextAreaIncorretos;
    private javax.swing.JTextArea jTextAreaPubMed;
    private javax.swing.JTextArea jTextAreaReferencias;
    private javax.swing.JTextArea jTextAreaXml;
}
