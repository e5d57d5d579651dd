SyntaxHighlighter.brushes['xml'] = 'xml';
