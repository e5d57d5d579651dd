SyntaxHighlighter.brushes['bash'] = 'bash';
